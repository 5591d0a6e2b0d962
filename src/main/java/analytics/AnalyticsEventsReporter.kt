/*
 * Forwards registration and onboarding events to the injected AnalyticsTracker, with each method
 * logging exactly one named event plus any parameters as key-value pairs.
 */
package analytics

import analytics6.AnalyticsTracker

class AnalyticsEventsReporter(
    private val analyticsEventsTracker: AnalyticsTracker
) : RegistrationAnalytics {

    override fun trackRegistrationScreenViewed() {
        analyticsEventsTracker.logEvent("view_start_reg_scr")
    }

    /**
     * Besides the step, this event always carries a fixed type of 1, so step 2 logs step=2 and
     * type=1.
     */
    override fun trackOnboardingScreenShown(step: Int) {
        analyticsEventsTracker.logEvent(
            "onboarding_screen_show",
            "step" to step,
            "type" to 1
        )
    }

    override fun trackStartRegistrationSuccessful(type: RegistrationAnalytics.RegistrationType) {
        // This when is used as a value, so it must cover every RegistrationType; adding an enum
        // constant will not compile until it gets a string here.
        val typeValue = when(type) {
            RegistrationAnalytics.RegistrationType.FACEBOOK -> "facebook"
            RegistrationAnalytics.RegistrationType.GOOGLE -> "google"
        }
        analyticsEventsTracker.logEvent(
            "start_reg_successful",
            "type" to typeValue
        )
    }

    override fun trackStartRegistrationContinue() {
        analyticsEventsTracker.logEvent("start_reg_continue")
    }

}
