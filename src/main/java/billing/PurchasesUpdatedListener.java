package billing;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Callback interface for asynchronous purchase updates.
 */
public interface PurchasesUpdatedListener {

    /**
     * Callback method where updated purchases are delivered.
     *
     * @param billingResult Result of the purchase.
     * @param purchases     List of purchases. This value might be {@code null}.
     */
    void onPurchasesUpdated(@NonNull
            BillingResult billingResult,
            @Nullable
            List<Purchase> purchases);
}
