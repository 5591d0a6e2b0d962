/*
 * Gates app startup on readiness signals. invoke asks the launch repository whether to wait at
 * all, and if so runs three concurrent waits: billing reporting a defined plan, the timer
 * controller's ticker emitting true, and settings reporting initialization. If the timeout expires
 * first, the pending waits are cancelled and billing is reset. Either way, invoke then emits a
 * single true to the collector.
 */
package app.setup

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull
import app.logging.Logger
import app.model.PremiumStatus

class AppSetupWaitingFlow(
    private val behaviour: AppSetupWaitingDependencies,
) {

    suspend operator fun invoke(collector: FlowCollector<Boolean>) {
        val isAppSetupWaitingEnabled = behaviour.run {
            appLaunchRepository.isAppSetupWaiting()
        }
        with(Logger.broadcaster) {
            setTag("AppSetupWaiting")
            debug("isAppSetupWaitingEnabled: $isAppSetupWaitingEnabled")
        }
        if (isAppSetupWaitingEnabled) {
            // Waits for premium state, consent info and remote config in parallel, at most 5 seconds
            val successfully = withTimeoutOrNull(5000L) {
                // awaitAll fails fast: if one branch throws, the others are cancelled and the
                // exception escapes withTimeoutOrNull, which only turns its own timeout into null.
                awaitAll(
                    async {
                        val premiumState = behaviour.premiumStateRepository.run {
                            // Suspends until the plan flow emits any status other than UNDEFINED.
                            plan.first { it != PremiumStatus.UNDEFINED }
                        }
                        with(Logger.broadcaster) {
                            setTag("AppSetupWaiting")
                            debug("AppSetupWaiting: premiumState: $premiumState")
                        }
                    },
                    async {
                        // Completes on the ticker's first true. Falses are dropped by
                        // ConsentRequiredCollector, so a ticker that only emits false keeps this
                        // branch waiting until the timeout.
                        ConsentRequiredFlow(behaviour.userConsentStatusInteractor.getTicker()).run {
                            first()
                        }
                        with(Logger.broadcaster) {
                            setTag("AppSetupWaiting")
                            debug("AppSetupWaiting: userConsentInfoReceived: consentRequired=${behaviour.userConsentStatusInteractor.isFinished()}")
                        }
                    },
                    async {
                        behaviour.remoteConfigRepository.run {
                            initializedFlow.first { it }
                        }
                        with(Logger.broadcaster) {
                            setTag("AppSetupWaiting")
                            debug("AppSetupWaiting: remoteConfigUpdateSuccessful")
                        }
                    }
                )
            }
            // A null result means the timeout expired before all three branches finished.
            // Otherwise it holds awaitAll's list of results.
            if (successfully == null) {
                with(Logger.broadcaster) {
                    setTag("AppSetupWaiting")
                    debug("AppSetupWaiting: Timeout")
                }
                behaviour.premiumStateRepository.reset()
            }
        }
        with(Logger.broadcaster){
            setTag("AppSetupWaiting")
            debug("AppSetupWaiting: Finished")
        }
        // Reached whether waiting was disabled, completed or timed out, so the collector always
        // receives exactly one true.
        collector.emit(value = true)
    }

    private class ConsentRequiredFlow(
        private val upstream: Flow<Boolean>,
    ) : Flow<Boolean> {
        /**
         * Wraps the caller's collector so every upstream value passes through the true-only filter
         * before reaching it.
         */
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            upstream.collect(
                collector = ConsentRequiredCollector(downstream = collector)
            )
        }
    }

    // Passes on only true values
    private class ConsentRequiredCollector(
        private val downstream: FlowCollector<Boolean>,
    ) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            if (value) {
                downstream.emit(value = value)
            }
        }
    }
}
