/*
 * Turns registration analytics calls into tracker events. A successful registration logs one event
 * with the sign-in method under the "type" parameter, and viewing the account screen logs an event
 * with no parameters.
 */
package analytics4

import analytics4.RegistrationAnalytics.RegistrationType
import analytics6.AnalyticsTracker

internal class RegistrationAnalyticsReporter(
    private val analyticsTracker: AnalyticsTracker
) : RegistrationAnalytics {

    override fun reportRegistrationSuccess(type: RegistrationType) {
        val eventName = "reg_successful"
        // This when has no else branch, so each new RegistrationType needs its own mapping before
        // the code compiles.
        val methodName = when(type){
            RegistrationType.Google -> "google"
            RegistrationType.Facebook -> "facebook"
        }
        analyticsTracker.logEvent(eventName, registrationTypeParam to methodName)
    }

    override fun reportViewAccountScreen() {
        val eventName = "view_account_scr"
        analyticsTracker.logEvent(eventName)
    }

    private companion object {
        const val registrationTypeParam = "type"
    }

}
