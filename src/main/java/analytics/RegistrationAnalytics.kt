package analytics

/**
 * Onboarding and sign-in screen events.
 */
interface RegistrationAnalytics {

    fun trackRegistrationScreenViewed()

    /**
     * [step] is the onboarding page number, starting at 1.
     */
    fun trackOnboardingScreenShown(step: Int)

    fun trackStartRegistrationSuccessful(type: RegistrationType)

    fun trackStartRegistrationContinue()

    enum class RegistrationType {
        FACEBOOK,
        GOOGLE,
    }
}
