package analytics4

/**
 * Account screen events: the screen viewed and a successful registration with a provider.
 */
interface RegistrationAnalytics {

    fun reportRegistrationSuccess(type: RegistrationType)

    fun reportViewAccountScreen()

    enum class RegistrationType {
        Google,
        Facebook,
    }
}
