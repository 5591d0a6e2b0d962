/*
 * Backs a subscription paywall screen with state flows built on one eager load of the current
 * subscription from strategy.getCurrentSubscription(). A timed subscription adds a seconds
 * countdown. subsPageUi combines the loaded subscription, the banner and trial flags and the
 * billing product list into a SubscriptionState. For each state it collects that countdown again
 * into a SubscriptionUiMapper. The init block sends a one-time banner-show event, starts
 * collecting active subscription info, and runs its own countdown that closes the page when it
 * reaches 0.
 */
package subscription.ui

import us.CollectionsRepository
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.paywall.BannerType
import app.paywall.PaywallOffer
import app.session.Billing
import app.subscription.repository.CollectionItemsSource
import app.model.DynamicSubscription
import app.network.NetworkStateManager
import appstate.BillingManager
import products.BillingProductsRepository
import config.ConfigProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.NavigationToMainFactory
import rock.identifier.stone.gem.crystal.mineral.R
import java.util.concurrent.TimeUnit

class DynamicSubscriptionViewModel(
    args: DynamicSubscriptionArgs,
    savedState: SavedStateHandle,
    navigateToMainFactory: NavigationToMainFactory,
    dynamicSubscriptionRepository: CollectionItemsSource,
    billingProductInfoRepository: BillingProductsRepository,
    premiumStateRepository: Billing,
    billingConnectionManager: BillingManager,
    networkStateManager: NetworkStateManager,
    appUrlsProvider: ConfigProvider,
    trackerSubscriptionAnalyticEvents: CollectionsRepository
) : BaseDynamicSubscriptionViewModel(
    args,
    navigateToMainFactory,
    dynamicSubscriptionRepository,
    billingProductInfoRepository,
    premiumStateRepository,
    billingConnectionManager,
    networkStateManager,
    appUrlsProvider,
    trackerSubscriptionAnalyticEvents
) {

    /**
     * Starts as null and then holds the single loaded value, so readers filter out null first.
     * Eager sharing starts the load as soon as the view model is built.
     */
    private val _subscription =
        flow {
            emit(strategy.getCurrentSubscription())
        }.stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            null
        )

    /**
     * Cleared whenever updateSelection gets false. It feeds both resolveDynamicSubscription calls,
     * so it changes which offer Continue buys.
     */
    val isPremiumBannerShown = MutableStateFlow(false)

    /**
     * Set only by updateSelection. continueClicked reads it to choose between a real trial offer's
     * weekly product (true) and its yearly product (false).
     */
    val isTrialSelected = MutableStateFlow(false)


    // Remaining seconds of a timed offer, counting down to 0; null for subscriptions without a timer.
    val subscriptionsFlow: Flow<Long?> = _subscription
        .filterNotNull()
        .flatMapLatest { subscription ->
            if (subscription is BannerType.Timed) {
                // The timeout is in milliseconds. A value of 0 emits a single 0, which the init
                // collector treats as expiry, so the page closes at once.
                val timer = dynamicSubscriptionRepository.getSpecialOfferTimeout()
                if (timer == 0L) flowOf(0L)
                else {
                    // Conversion truncates: 5500 ms gives 5 seconds, so the countdown emits 5, 4,
                    // 3, 2, 1, 0, which is six values.
                    val durationInSeconds = TimeUnit.MILLISECONDS.toSeconds(timer)
                    // Each value after the first waits its second before it is emitted.
                    (durationInSeconds downTo 0L).asFlow()
                        .transform { countdownTicker(durationInSeconds, it); emit(it) }
                }
            } else {
                // Non-timed subscriptions emit one null, so no countdown runs and the init
                // collector ignores it.
                flowOf(null)
            }
        }


    override val navigationId = R.id.dynamicSubscriptionFragment

    /**
     * The combine below fills these by position: isTrialSelected receives the banner flag and
     * isWeeklySubsSelected receives the trial flag.
     */
    data class SubscriptionState(
        val subscription: BannerType,
        val dynamicSubscription: PaywallOffer,
        val isTrialSelected: Boolean,
        val isWeeklySubsSelected: Boolean
    )

    /**
     * Recomputes when the subscription loads, when either flag changes, or when the billing
     * product list emits. The product list value itself is discarded, and its emissions only
     * trigger a recompute.
     */
    val subsPageUi = combine(
        _subscription.filterNotNull(),
        isPremiumBannerShown,
        isTrialSelected,
        billingProductInfoRepository.subscriptions,
    ) { subscription, bannerState, zeroOnboardingCase, _ ->
        SubscriptionState(
            subscription,
            billingProductInfoRepository.resolveDynamicSubscription(
                subscription,
                bannerState
            ),
            bannerState,
            zeroOnboardingCase
        )
    }
        .flatMapLatest { (subscription, offer, bannerState, isTrialState) ->
            flow {
                // Each new state collects subscriptionsFlow again, and each collection starts a
                // new countdown from getSpecialOfferTimeout().
                subscriptionsFlow.collect(
                    SubscriptionUiMapper(
                        this,
                        subscription,
                        offer,
                        bannerState,
                        isTrialState
                    )
                )
            }
        }.stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            null
        )


    override val sourceName: String
        // Throws IllegalArgumentException if read before the subscription has loaded.
        get() = requireNotNull(_subscription.value).sourceName


    /**
     * Choosing the non-weekly option also hides the premium banner. Choosing weekly leaves the
     * banner flag as it was.
     */
    fun updateSelection(weeklyOffer: Boolean) {
        if (!weeklyOffer) {
            isPremiumBannerShown.update { false }
        }
        isTrialSelected.update { weeklyOffer }
    }


    /** The special offer's countdown has run out: the offer page closes. */
    fun onTimerExpired() = onBack()

    override fun onActiveSubscription(activeSubscription: DynamicSubscription) {
        trackSubscriptionEvent(activeSubscription, true)
    }

    /**
     * Suspends until the subscription has loaded, then resolves the offer from it and the banner
     * flag. It reads the flag once, at call time, rather than following its changes.
     */
    suspend fun resolveContinueAction(): PaywallOffer {
        return billingProductInfoRepository.resolveDynamicSubscription(
            _subscription.filterNotNull().first(),
            isPremiumBannerShown.value
        )
    }

    init {
        // The flag is kept in SavedStateHandle, so the event is not sent again when the view model
        // is rebuilt from that saved state.
        if (savedState.get<Boolean>("VIEW_BANNER") != true) {
            savedState["VIEW_BANNER"] = true
            viewModelScope.launch {
                trackerSubscriptionAnalyticEvents.sendBannerShow(
                    _subscription.filterNotNull().first().sourceName,
                    args.source.toTrackerSource()
                )
            }
        }

        viewModelScope.launch { collectActiveSubscriptionInfo() }


        // This collection runs its own countdown, separate from the one subsPageUi runs. Only this
        // one, on reaching 0, closes the page through onTimerExpired.
        viewModelScope.launch {
            subscriptionsFlow.collect {
                if (it != null) {
                    if (it == 0L)
                        onTimerExpired()
                }
            }
        }
    }
}
