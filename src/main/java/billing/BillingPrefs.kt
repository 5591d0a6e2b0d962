/*
 * Keeps the listeners and the single connection callback, and forwards each store report to them.
 * Prices and history are also cached as they pass, so listeners added later get the latest at
 * once. Subscription events are not cached, so late listeners miss them.
 */
package billing

import app.billing.BillingCallbacks
import app.billing.BillingErrors.BillingError
import app.billing.ProductInfo
import app.billing.PurchaseHistoryCallbacks
import app.billing.PurchaseHistoryRecord
import app.billing.PurchaseRecord
import java.util.concurrent.CopyOnWriteArrayList

/**
 * [BillingListener] that fans each report out to the registered listeners. The last prices and
 * history are kept, so a listener added later gets them at once.
 */
class BillingPrefs : BillingListener {

    /**
     * Copy-on-write lists let reports iterate while listeners are added from another thread; each
     * forEach walks a snapshot of the list.
     */
    private val listeners = CopyOnWriteArrayList<BillingCallbacks>()
    private val historyListeners = CopyOnWriteArrayList<PurchaseHistoryCallbacks>()

    /**
     * Volatile, so a callback set on one thread is seen by reports on another.
     */
    @Volatile
    private var callback: BillingCallback? = null

    /**
     * Stays null until the first price report; until then a new listener gets no replay.
     */
    @Volatile
    private var lastPrices: LinkedHashMap<String, ProductInfo>? = null

    @Volatile
    private var lastHistory: ArrayList<PurchaseHistoryRecord>? = null

    /**
     * The listener is added before the replay, so it also receives any report that arrives
     * afterwards.
     */
    override fun addListener(listener: BillingCallbacks) {
        listeners += listener
        lastPrices?.let { listener.onPricesUpdated(it) }
    }

    override fun addPurchaseHistoryListener(listener: PurchaseHistoryCallbacks) {
        historyListeners += listener
        lastHistory?.let { listener.onHistoryRestored(it) }
    }

    /**
     * Only one callback is held. Setting a new one drops the old, and connection events are
     * dropped while none is set.
     */
    override fun setCallback(callback: BillingCallback) {
        this.callback = callback
    }

    /**
     * Not cached, so it reaches only listeners already registered.
     */
    override fun onSubscriptionRestored(purchaseInfo: PurchaseRecord) {
        listeners.forEach { it.onSubscriptionRestored(purchaseInfo) }
    }

    override fun onPricesUpdated(productInfo: LinkedHashMap<String, ProductInfo>) {
        lastPrices = productInfo
        listeners.forEach { it.onPricesUpdated(productInfo) }
    }

    override fun onSubscriptionPurchased(purchaseInfo: PurchaseRecord) {
        listeners.forEach { it.onSubscriptionPurchased(purchaseInfo) }
    }

    override fun onSubscriptionNotExist() {
        listeners.forEach { it.onSubscriptionNotExist() }
    }

    override fun onHistoryRestored(historyRecords: ArrayList<PurchaseHistoryRecord>) {
        lastHistory = historyRecords
        historyListeners.forEach { it.onHistoryRestored(historyRecords) }
    }

    /**
     * Connection events go only to the callback, never to the listeners.
     */
    override fun onConnected() {
        callback?.onConnected()
    }

    override fun onDisconnected() {
        callback?.onDisconnected()
    }

    override fun onConnectionError(throwable: Throwable) {
        callback?.onConnectionError(throwable)
    }

    override fun onBillingError(throwable: BillingError) {
        callback?.onBillingError(throwable)
    }
}
