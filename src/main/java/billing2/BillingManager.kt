/*
 * Drives the Play Billing client and turns its results into reports on billingCache. After a
 * successful connect it signals onConnected and hands the manager to setupFinishedSubscriptions.
 * queryDetails fills productDetailsMap, and refresh reads owned subscriptions and history. That
 * map is shared: processPurchases reports only purchases whose product is in it, and checkPurchase
 * starts a flow only for products in it, so details must be loaded first. An activity tracker
 * keeps the resumed activity for checkPurchase.
 */
package billing2

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import app.billing.BillingErrors
import app.billing.PurchaseHistoryRecord
import billing.BillingApi
import billing.BillingListener
import billing.BillingService
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.android.billingclient.api.QueryPurchasesParams
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber

/**
 * [BillingService] over Google Play Billing. After each connection it loads the products of
 * [remoteService], then the owned purchases and the purchase history, and reports them to
 * [billingCache]. Purchases start on the activity on screen.
 */
class BillingManager(
    context: Context,
    private val appScope: CoroutineScope,
    internal val billingCache: BillingListener,
    internal val remoteService: BillingApi,
) : BillingService {

    /**
     * Purchase updates from the client go to a PurchasesUpdatedListener built with this manager.
     */
    internal val client: BillingClient = BillingClient.newBuilder(context)
        .setListener(PurchasesUpdatedListener(this))
        .enablePendingPurchases()
        .build()

    /** Loaded product details by id, in the order they were asked for. */
    private val productDetailsMap = LinkedHashMap<String, ProductDetails>()

    /** Purchase tokens being acknowledged, so each is acknowledged once. */
    private val acknowledging = ConcurrentHashMap.newKeySet<String>()

    /**
     * This is a weak reference, so a resumed activity that is destroyed without a pause is not
     * kept alive.
     */
    @Volatile
    private var resumedActivity: WeakReference<Activity>? = null

    /**
     * If the application context is not an Application, no activity is tracked, and checkPurchase
     * then always returns false.
     */
    init {
        (context.applicationContext as? Application)?.registerActivityLifecycleCallbacks(ActivityTracker())
    }

    override fun connect() {
        log("connect")
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                log("onBillingSetupFinished: $billingResult")
                when (billingResult.responseCode) {
                    // onConnected is reported before the follow-up loading starts on appScope, so
                    // listeners see the connection first.
                    BillingClient.BillingResponseCode.OK -> {
                        billingCache.onConnected()
                        appScope.launch { setupFinishedSubscriptions(this@BillingManager) }
                    }

                    // An unavailable billing service is reported as a disconnect, not as an error.
                    // Other failure codes go out as a BillingError with the client's message and
                    // code.
                    BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> billingCache.onDisconnected()
                    else -> billingCache.onConnectionError(
                        BillingErrors.BillingError(billingResult.debugMessage, billingResult.responseCode)
                    )
                }
            }

            // Nothing reconnects here; connect must be called again.
            override fun onBillingServiceDisconnected() {
                log("onBillingServiceDisconnected")
                billingCache.onDisconnected()
            }
        })
    }

    override fun checkPurchase(productId: String): Boolean {
        val activity = resumedActivity?.get()
        // The read is under the map's lock because queryDetails writes it from coroutines.
        val details = synchronized(productDetailsMap) { productDetailsMap[productId] }
        log("checkPurchase: productId=$productId ready=${client.isReady()} details=${details != null} activity=$activity")
        // Any missing piece returns false without touching the client.
        if (!client.isReady() || details == null || activity == null) return false
        LaunchBillingFlow(this, productId, activity).invoke(details)
        return true
    }

    /**
     * Loads the details of [products] of [type] and reports the prices of every loaded product.
     */
    internal suspend fun queryDetails(products: List<String>, type: String) {
        // Every id in products is requested with the same type.
        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(products.map {
                QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(type).build()
            })
            .build()
        val details = suspendCancellableCoroutine<List<ProductDetails>> { cont ->
            client.queryProductDetailsAsync(params) { result, list ->
                log("queryProductDetails: $result size=${list.size}")
                // A failed query is reported, but the coroutine still resumes with whatever list
                // came back (possibly empty). Because of that, prices are still reported.
                if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                    billingCache.onBillingError(BillingErrors.BillingError(result.debugMessage, result.responseCode))
                }
                cont.resume(list)
            }
        }
        // New details are merged into the map, and the reported copy covers all products loaded so
        // far. For example, loading [a,b] and then [c] reports {a,b,c}, and a reloaded id keeps
        // its original position.
        val prices = synchronized(productDetailsMap) {
            details.forEach { productDetailsMap[it.productId] = it }
            LinkedHashMap(productDetailsMap.mapValues { it.value.toProductInfo() })
        }
        billingCache.onPricesUpdated(prices)
    }

    /**
     * Reloads the owned subscriptions and the purchase history.
     */
    internal suspend fun refresh() {
        val purchases = suspendCancellableCoroutine<List<Purchase>?> { cont ->
            client.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
            ) { result, list ->
                log("queryPurchases: $result purchases=$list")
                // A failed query resumes with null, so nothing is processed and no not-exist
                // report is made.
                cont.resume(if (result.responseCode == BillingClient.BillingResponseCode.OK) list else null)
            }
        }
        // Owned subscriptions are reported as restored, not as new purchases.
        if (purchases != null) processPurchases(purchases, true)

        val history = suspendCancellableCoroutine<List<com.android.billingclient.api.PurchaseHistoryRecord>> { cont ->
            client.queryPurchaseHistoryAsync(
                QueryPurchaseHistoryParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
            ) { result, list ->
                log("queryPurchaseHistory: $result records=${list?.size}")
                // A null history becomes empty, so even a failed query reports an empty history.
                cont.resume(list.orEmpty())
            }
        }
        // Each product of a record becomes its own entry sharing the record's time and token. A
        // record with two products gives two entries.
        billingCache.onHistoryRestored(
            ArrayList(history.flatMap { record ->
                record.products.map { sku ->
                    PurchaseHistoryRecord(sku, BillingClient.ProductType.SUBS, record.purchaseTime, record.purchaseToken)
                }
            })
        )
    }

    /**
     * Fire-and-forget on appScope; the caller does not wait for the refresh.
     */
    internal fun refreshPurchases() {
        appScope.launch { refresh() }
    }

    /**
     * Reports the purchased items of [list] as restored ([restored]) or new, acknowledging new
     * ones. A restore without any purchased subscription reports that none exists.
     */
    internal fun processPurchases(list: List<Purchase>?, restored: Boolean) {
        // Pending and other non-purchased states are skipped.
        val purchased = list.orEmpty().filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
        val known = synchronized(productDetailsMap) {
            // Only the last product id is checked. A purchase whose details are not loaded yet is
            // dropped without any report.
            purchased.filter { productDetailsMap.containsKey(it.products.last()) }
                .map { it to it.toPurchaseRecord(productDetailsMap) }
        }
        known.forEach { (purchase, record) ->
            if (!purchase.isAcknowledged) acknowledge(purchase)
            // The acknowledgement runs asynchronously, so the report does not wait for it.
            if (restored) billingCache.onSubscriptionRestored(record) else billingCache.onSubscriptionPurchased(record)
        }
        // A restore also reports not-exist when purchases exist but none of their products has
        // loaded details.
        if (restored && known.isEmpty()) billingCache.onSubscriptionNotExist()
    }

    private fun acknowledge(purchase: Purchase) {
        // add returns false for a token already in progress or already done, so each token is
        // acknowledged at most once per manager.
        if (!acknowledging.add(purchase.purchaseToken)) return
        val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        client.acknowledgePurchase(params) { result ->
            log("acknowledgePurchase: $result")
            if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                // Removing the token on failure lets a later processPurchases retry it. A token
                // that succeeds stays in the set.
                acknowledging.remove(purchase.purchaseToken)
                billingCache.onBillingError(BillingErrors.BillingError(result.debugMessage, result.responseCode))
            }
        }
    }

    /** Keeps the resumed activity, which the purchase flow starts on. */
    private inner class ActivityTracker : Application.ActivityLifecycleCallbacks {
        override fun onActivityResumed(activity: Activity) {
            resumedActivity = WeakReference(activity)
        }

        override fun onActivityPaused(activity: Activity) {
            // The reference is cleared only when the paused activity is the one held. Until the
            // next resume, checkPurchase returns false.
            if (resumedActivity?.get() === activity) resumedActivity = null
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
        override fun onActivityStarted(activity: Activity) = Unit
        override fun onActivityStopped(activity: Activity) = Unit
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
        override fun onActivityDestroyed(activity: Activity) = Unit
    }

    companion object {
        fun log(message: String) {
            // All messages share one tag, so they can be filtered together in the log.
            Timber.tag("BillingManager").d(message)
        }
    }
}
