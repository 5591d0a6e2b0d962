package billing;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingResult;

import java.util.ArrayList;

/**
 * Callback interface for asynchronous methods of getting purchase history records.
 */
public interface PurchaseHistoryListener2 {

    /**
     * Callback method for notifying about the status of the
     * purchase history retrieval operation.
     *
     * @param billingResult Result of retrieval purchase history operation
     * @param result        List of loaded records
     */
    void onPurchaseHistoryResponse(@NonNull BillingResult billingResult,
            @NonNull ArrayList result);
}
