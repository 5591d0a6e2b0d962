package app.session

import app.config.RecognitionLimitState
import app.model.AppLaunchConfig
import kotlinx.coroutines.flow.StateFlow

/** Remote configuration: limits, rate-us switches and banner settings. */
interface Settings {

    /** True once the first fetch attempt has finished. */
    val initializedFlow: StateFlow<Boolean>

    val identificationsLimit: RecognitionLimitState

    val collectionsLimit: RecognitionLimitState

    val rocksLimit: RecognitionLimitState

    /** Rate-us after the first recognition. */
    val isRateUs1stRec: Boolean

    /** Rate-us after the second recognition. */
    val isReady: Boolean

    /** Rate-us on the third launch. */
    val isActive: Boolean

    /** Rate-us after the first rock added to a collection. */
    val isConnected: Boolean

    val launchOffer: AppLaunchConfig

    /** Suspends until the first fetch attempt has finished. */
    suspend fun awaitInitialized(): Settings
}
