package billing;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchaseHistoryRecord;

import java.util.List;

/**
 * Callback interface for asynchronous method for getting purchase history records.
 */
public interface PurchaseHistoryResponseListener {

    /**
     * Callback method for notifying about the status of the
     * purchase history retrieval operation
     * and contains the data (purchase history records were loaded successfully) or nothing in case of
     * error.
     *
     * @param billingResult Result of retrieval purchase history operation
     * @param purchaseHistoryRecordList List of purchase history records. Could be {@code null},
     *                                  which means that there was an error during
     *                                  operation execution
     */
    void onPurchaseHistoryResponse(@NonNull BillingResult billingResult,
            List<PurchaseHistoryRecord> purchaseHistoryRecordList);
}
