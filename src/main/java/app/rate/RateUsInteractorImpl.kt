/*
 * Decides when to emit a rate-us prompt signal from settings flags and stored counts. Each of
 * start, stop and release reads its flags from Settings and, if one is on, launches a coroutine on
 * the Default dispatcher that fetches one count from StatsSource. On a matching count it waits
 * one, three or two seconds and sends Unit through a rendezvous channel exposed as stateFlow. The
 * three calls are independent of each other, and each launched coroutine lives as long as the
 * supplied scope.
 */
package app.rate

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import app.logging.Logger
import session2.ServiceController
import app.session.Settings
import app.stats.StatsSource

internal class RateUsInteractorImpl(
    private val scope: CoroutineScope,
    private val remoteConfigRepository: Settings,
    private val rateUsRepository: StatsSource
) : ServiceController {

    /**
     * With no buffer, each send suspends its coroutine until a stateFlow collector takes the
     * value, so a signal waits rather than being dropped while nobody collects.
     */
    private val mutableSignal = Channel<Unit>(Channel.RENDEZVOUS)
    /**
     * receiveAsFlow lets several collectors share the channel, each value reaching only one of
     * them.
     */
    private val signal = mutableSignal.receiveAsFlow()

    override fun start() {

        val isFirstAddedRockOn = remoteConfigRepository.isConnected

        Logger.broadcaster.setTag("RateUs")
        Logger.broadcaster.debug("onRockAddedToCollection: isFirstAddedRockOn=$isFirstAddedRockOn")

        if (isFirstAddedRockOn) {
            scope.launch(Dispatchers.Default) {
                val count = rateUsRepository.countAll()
                Logger.broadcaster.setTag("RateUs")
                Logger.broadcaster.debug("onRockAddedToCollection: count=$count")
                // Only an exact count of 1 fires; 0 or 2 sends nothing.
                if (count == 1) {
                    Logger.broadcaster.setTag("RateUs")
                    Logger.broadcaster.debug("onRockAddedToCollection: show rate us in 1 sec")
                    delay(1000)
                    mutableSignal.send(Unit)
                }
            }
        }
    }

    override fun stop() {
        val isFirstRecognitionOn = remoteConfigRepository.isRateUs1stRec
        val isSecondRecognitionOn = remoteConfigRepository.isReady
        Logger.broadcaster.setTag("RateUs")
        Logger.broadcaster.debug("onRockRecognitionSuccess: isFirstRecognitionOn=$isFirstRecognitionOn isSecondRecognitionOn=$isSecondRecognitionOn")

        if (isFirstRecognitionOn || isSecondRecognitionOn) {
            scope.launch(Dispatchers.Default) {
                val count = rateUsRepository.countDeleted()
                Logger.broadcaster.setTag("RateUs")
                Logger.broadcaster.debug("onRockRecognitionSuccess: count=$count")
                // Each flag pairs with its own count: with only the second flag on, a count of 1
                // does nothing and a count of 2 signals.
                if ((isFirstRecognitionOn && count == 1) || (isSecondRecognitionOn && count == 2)) {
                    Logger.broadcaster.setTag("RateUs")
                    Logger.broadcaster.debug("onRockRecognitionSuccess: show rate us in 3 sec")
                    delay(3000)
                    mutableSignal.send(Unit)
                }
            }
        }
    }

    override val stateFlow: Flow<Unit>
        get() = signal

    override fun release() {
        val isThirdLaunchOn = remoteConfigRepository.isActive
        Logger.broadcaster.setTag("RateUs")
        Logger.broadcaster.debug("onAppLaunchedAfterOnboarding: isThirdLaunchOn=$isThirdLaunchOn")

        if (isThirdLaunchOn) {
            scope.launch(Dispatchers.Default) {
                val count = rateUsRepository.countUnsynced()
                Logger.broadcaster.setTag("RateUs")
                Logger.broadcaster.debug("onAppLaunchedAfterOnboarding: count=$count")
                // Fires only at exactly 3; a count of 4 on a later call sends nothing.
                if (count == 3) {
                    Logger.broadcaster.setTag("RateUs")
                    Logger.broadcaster.debug("onAppLaunchedAfterOnboarding: show rate us in 2 sec")
                    delay(2000)
                    mutableSignal.send(Unit)
                }
            }
        }
    }
}
