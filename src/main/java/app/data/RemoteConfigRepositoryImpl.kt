/*
 * Reads app settings from Firebase Remote Config, falling back to bundled XML defaults, and
 * exposes them through the Settings interface. On construction it launches a fetch-and-activate on
 * the IO dispatcher, capped at five seconds, then sets initializedState to true. Every exposed
 * value is lazy and reads its "_prod"-suffixed key only once, on first access. Callers should
 * suspend on awaitInitialized before reading, or a value stays fixed at whatever was active at
 * that first read for the object's lifetime.
 */
package app.data

import app.model.AppLaunchConfig
import app.config.RecognitionLimitState
import app.session.Settings
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import rock.identifier.stone.gem.crystal.mineral.R
import timber.log.Timber

class RemoteConfigRepositoryImpl(scope: CoroutineScope) : Settings {

    /**
     * Defaults are registered at creation, so getters return the XML defaults when a key is
     * missing or the fetch has not finished.
     */
    private val remoteConfig = Firebase.remoteConfig.apply {
        setConfigSettingsAsync(remoteConfigSettings { })
        setDefaultsAsync(R.xml.remote_config_defaults)
    }

    private val initializedState = MutableStateFlow(false)
    override val initializedFlow = initializedState.asStateFlow()

    override val identificationsLimit: RecognitionLimitState by lazy(
        RemoteConfigStringProperty(this, KEY_IDENTIFICATIONS_LIMIT) {
            // "unlim" gives unlimited; "_lt5" gives a limit of 5; "_ltx", "_lt" or any other
            // string falls back to a limit of 3.
            when {
                it == "unlim" -> RecognitionLimitState.UnlimitedRecognitions
                it.startsWith("_lt") -> RecognitionLimitState.LimitedRecognitions(it.substringAfter("_lt").toIntOrNull() ?: 3)
                else -> RecognitionLimitState.LimitedRecognitions(3)
            }
        }
    )

    override val collectionsLimit: RecognitionLimitState by lazy(
        RemoteConfigStringProperty(this, KEY_COLLECTIONS_LIMIT) {
            when {
                it == "unlim" -> RecognitionLimitState.UnlimitedRecognitions
                it.startsWith("_lt") -> RecognitionLimitState.LimitedRecognitions(it.substringAfter("_lt").toIntOrNull() ?: 3)
                else -> RecognitionLimitState.LimitedRecognitions(3)
            }
        }
    )

    override val rocksLimit: RecognitionLimitState by lazy(
        RemoteConfigStringProperty(this, KEY_ROCKS_LIMIT) {
            when {
                it == "unlim" -> RecognitionLimitState.UnlimitedRecognitions
                it.startsWith("_lt") -> RecognitionLimitState.LimitedRecognitions(it.substringAfter("_lt").toIntOrNull() ?: 3)
                else -> RecognitionLimitState.LimitedRecognitions(3)
            }
        }
    )

    /**
     * Each flag is read once, so a later fetch does not change a value that has already been
     * accessed.
     */
    override val isRateUs1stRec by lazy { remoteConfig.getBoolean(KEY_RATE_US_1ST_REC.getProdSuffix()) }

    override val isReady by lazy { remoteConfig.getBoolean(KEY_RATE_US_2ND_REC.getProdSuffix()) }

    override val isActive by lazy { remoteConfig.getBoolean(KEY_RATE_US_3RD_LAUNCH.getProdSuffix()) }

    override val isConnected by lazy { remoteConfig.getBoolean(KEY_RATE_US_1ST_ADDED.getProdSuffix()) }

    /**
     * Counts, frequency and expand are narrowed from Long with toInt, which keeps only the low 32
     * bits; the delay stays a Long.
     */
    override val launchOffer by lazy {
        AppLaunchConfig(
            remoteConfig.getBoolean(KEY_SPECIAL_OFFER.getProdSuffix()),
            remoteConfig.getBoolean(KEY_LAUNCH_OFFER.getProdSuffix()),
            remoteConfig.getLong(KEY_LAUNCH_OFFER_COUNT.getProdSuffix()).toInt(),
            remoteConfig.getLong(KEY_LAUNCH_OFFER_FREQUENCY.getProdSuffix()).toInt(),
            remoteConfig.getLong(KEY_LAUNCH_OFFER_DELAY.getProdSuffix()),
            remoteConfig.getLong(KEY_EXPAND_OFFER.getProdSuffix()).toInt()
        )
    }

    init {
        scope.launch(Dispatchers.IO) {
            // Fetch and activate, giving up after five seconds
            val result = withTimeoutOrNull(5_000L) {
                runCatching {
                    remoteConfig.fetchAndActivate().await()
                }
            }
            // The log shows true or false for success or failure, and "Timeout" when the result is
            // null.
            Timber.tag("FirebaseRemoteConfig").i(
                "fetch remote config: result=${result?.isSuccess ?: "Timeout"}"
            )
            // This is set after success, failure and timeout alike, so waiters are released even
            // when no fresh values arrived.
            initializedState.value = true
        }
    }

    /**
     * Suspends until the flag is first true, then returns this repository through apply.
     */
    override suspend fun awaitInitialized() = apply { initializedState.filter { it }.first() }

    /**
     * Every key is read with this suffix, so the Remote Config entries must be named with "_prod"
     * appended.
     */
    private fun String.getProdSuffix() = "${this}_prod"

    /**
     * Acts as the lazy initializer for the limit properties; it holds the repository to reach its
     * private remoteConfig and suffix helper.
     */
    private class RemoteConfigStringProperty<T>(
        private val repository: RemoteConfigRepositoryImpl,
        private val key: String,
        private val mapper: (String) -> T
    ) : () -> T {

        override fun invoke(): T {
            val value = with(repository) { remoteConfig.getString(key.getProdSuffix()) }
            return mapper(value)
        }
    }

    companion object {

        /**
         * These are base names; the suffix is added at read time.
         */
        private const val KEY_IDENTIFICATIONS_LIMIT = "and_identifications_limit"
        private const val KEY_COLLECTIONS_LIMIT = "and_collections_limit"
        private const val KEY_ROCKS_LIMIT = "and_rocks_limit"

        private const val KEY_RATE_US_1ST_REC = "and_rate_us_1st_rec"
        private const val KEY_RATE_US_2ND_REC = "and_rate_us_2nd_rec"
        private const val KEY_RATE_US_3RD_LAUNCH = "and_rate_us_3rd_launch"
        private const val KEY_RATE_US_1ST_ADDED = "and_rate_us_1st_added"

        private const val KEY_LAUNCH_OFFER = "and_launch_offer"
        private const val KEY_LAUNCH_OFFER_COUNT = "and_launch_offer_count"
        private const val KEY_LAUNCH_OFFER_FREQUENCY = "and_launch_offer_frequency"
        private const val KEY_LAUNCH_OFFER_DELAY = "and_launch_offer_delay"
        private const val KEY_SPECIAL_OFFER = "and_special_offer"
        private const val KEY_EXPAND_OFFER = "and_expand_offer"
    }
}
