package app.session

/**
 * Debug settings of the consent step. [app.settings3.DeviceFlags] keeps them; the consent
 * interactor holds them but reads none yet.
 */
interface UserConsentDebugSettingsRepository

/** The name [app.settings3.DeviceFlags] gives the same settings. */
typealias SessionFlags = UserConsentDebugSettingsRepository
