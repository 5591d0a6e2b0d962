package billing;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Callback interface for asynchronous method for getting purchase records.
 */
public interface PurchasesResponseListener {

    /**
     * Callback method for notifying about the status of the
     * purchases retrieval operation
     * and contains the data (purchases were loaded successfully) or nothing in case of error.
     *
     * @param billingResult Result of retrieval purchases operation
     * @param purchases     List of loaded purchases.
     */
    void onQueryPurchasesResponse(@NonNull
            BillingResult billingResult,
            @NonNull
            List<Purchase> purchases);
}
