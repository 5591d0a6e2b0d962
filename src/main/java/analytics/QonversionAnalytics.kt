package analytics

import com.qonversion.android.sdk.Qonversion

/**
 * Passes the app's user id and purchase syncs on to Qonversion. It gets no analytics events:
 * CompositeAnalytics hands it only user-id updates.
 */
class QonversionAnalytics {

    /**
     * Identifies the Qonversion user by the app's user id; a null id (no user yet) is skipped.
     */
    fun track(userId: String?) {
        if (userId != null) {
            Qonversion.shared.identify(userId)
        }
    }

    /**
     * Makes Qonversion sync the purchases of the store account after a new purchase.
     */
    fun syncPurchases() {
        Qonversion.shared.syncPurchases()
    }
}
