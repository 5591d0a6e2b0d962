/*
 * Decides whether the expand, launch and special-offer banners should appear, from premium status,
 * debug switches, remote config, launch count and an in-memory expand counter. Every check returns
 * false for premium users or when its debug switch is off, and waits for remote config before
 * reading it. All checks run under one mutex, so their delays serialize them. onAppExpand and
 * onBannerShown update plain fields outside the lock that the checks read.
 */
package interactor

import app.banner.interactor.ConnectionController
import app.data.AppLaunchRepository
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.session.Billing
import app.session.Repository
import app.session.Settings
import app.subscription.repository.CollectionItemsSource
import timber.log.Timber

class AppBannerShowingInteratorImpl(
    private val premiumStateRepository: Billing,
    private val remoteConfigRepository: Settings,
    private val appLaunchRepository: AppLaunchRepository,
    private val appLaunchDebugRepository: Repository,
    private val dynamicSubscriptionRepository: CollectionItemsSource
) : ConnectionController {

    /**
     * Held for the whole of each check, including its delay, so a second check waits until the
     * first returns.
     */
    private val mutex = Mutex()
    /**
     * Never reset here, so once onBannerShown is called, the launch check returns false for this
     * instance.
     */
    private var bannerShown = false
    /**
     * Counts onAppExpand calls, so the current expand is included only if onAppExpand runs before
     * checkAppExpandBannerShowing.
     */
    private var expandCount = 0

    override fun onAppExpand() {
        expandCount++
        Timber.tag(TAG)
        Timber.d("onAppExpand: newExpandCount=$expandCount")
    }

    override fun onBannerShown() {
        Timber.tag(TAG)
        Timber.d("onBannerShown")
        bannerShown = true
    }

    override suspend fun checkAppExpandBannerShowing(): Boolean = mutex.withLock {
        // Returning from inside withLock still releases the mutex, because withLock unlocks in a
        // finally block.
        if (premiumStateRepository.isPremium()) return false
        if (!appLaunchDebugRepository.enableExpandBanner()) return false

        remoteConfigRepository.awaitInitialized()
        val expandBannerConfig = remoteConfigRepository.launchOffer.expandFrequency
        Timber.tag(TAG)
        Timber.d("checkAppExpandBannerShowing: expandBannerConfig=$expandBannerConfig expandCount=$expandCount")

        // With a frequency of 3 this gives true at counts 4, 7 and 10, never at 0 or 1, and a
        // frequency below 1 disables the banner.
        if (expandBannerConfig >= 1) {
            // Shown on every expandBannerConfig-th expand after the first one
            (expandCount > 1 && (expandCount - 1).rem(expandBannerConfig) == 0)
                .also {
                    Timber.tag(TAG)
                    Timber.d("checkAppExpandBannerShowing: $it")
                }
        } else {
            false
        }
    }

    override suspend fun checkAppLaunchBannerShowing(): Boolean = mutex.withLock {
        if (premiumStateRepository.isPremium()) return false
        if (!appLaunchDebugRepository.enableLaunchBanner()) return false

        remoteConfigRepository.awaitInitialized()
        val config = remoteConfigRepository.launchOffer
        val appLaunchCount = appLaunchRepository.getAppLaunchCount()
        Timber.tag(TAG)
        Timber.d("checkAppLaunchBannerShowing: config=$config appLaunchCount=$appLaunchCount")
        if (!config.appLaunchEnabled) return false

        val appLaunchBannerShowDelay: Long = config.delay

        // A non-positive config value falls back to the default, which is launch 2 for the start
        // and every launch for the frequency.
        val startLaunch: Int = config.startLaunch.takeIf { it > 0 } ?: 2
        val launchFrequency: Int = config.launchFrequency.takeIf { it > 0 } ?: 1
        Timber.tag(TAG)
        Timber.d("checkAppLaunchBannerShowing: appLaunchCount=$appLaunchCount startLaunch=$startLaunch launchFrequency=$launchFrequency")
        // Shown on the start launch and then on every launchFrequency-th launch after it
        if (appLaunchCount == startLaunch || (appLaunchCount > startLaunch && (appLaunchCount - startLaunch).rem(launchFrequency) == 0)) {
            Timber.tag(TAG)
            Timber.d("checkAppLaunchBannerShowing: delay $appLaunchBannerShowDelay ms")
            delay(appLaunchBannerShowDelay)

            Timber.tag(TAG)
            Timber.d("checkAppLaunchBannerShowing: bannerShown=$bannerShown")
            // Read after the delay, so a banner shown during the wait suppresses this one.
            !bannerShown
        } else {
            false
        }.also {
            Timber.tag(TAG)
            Timber.d("checkAppLaunchBannerShowing: $it")
        }
    }

    override suspend fun checkSpecialOfferBannerShowing(): Boolean = mutex.withLock {
        if (premiumStateRepository.isPremium()) return false
        // Reuses the launch-banner debug switch rather than a separate one.
        if (!appLaunchDebugRepository.enableLaunchBanner()) return false

        remoteConfigRepository.awaitInitialized()
        val config = remoteConfigRepository.launchOffer
        val appLaunchCount = appLaunchRepository.getAppLaunchCount()
        Timber.tag(TAG)
        Timber.d("checkSpecialOfferBannerShowing: config=$config appLaunchCount=$appLaunchCount")

        // Only the very first launch can show the special offer.
        if (!config.specialOfferEnabled || appLaunchCount != 1) {
            Timber.tag(TAG)
            Timber.d("checkSpecialOfferBannerShowing: false")
            return false
        }
        // The timeout is set before the delay, while the lock is still held.
        dynamicSubscriptionRepository.setSpecialOfferTimeout()
        Timber.tag(TAG)
        Timber.d("checkSpecialOfferBannerShowing: show special offer delay 2500 ms")
        delay(2500L)
        true
    }

    companion object {
        private const val TAG = "AppBannerShowing"
    }
}
