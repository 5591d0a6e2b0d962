/*
 * Bundles the launch repository, billing, settings and timer controller that AppSetupWaitingFlow
 * reads before releasing app startup.
 */
package app.setup

import app.data.AppLaunchRepository
import app.session.Billing
import app.session.Settings
import session2.TimerController

class AppSetupWaitingDependencies(
    val appLaunchRepository: AppLaunchRepository,
    val premiumStateRepository: Billing,
    val remoteConfigRepository: Settings,
    val userConsentStatusInteractor : TimerController
)
