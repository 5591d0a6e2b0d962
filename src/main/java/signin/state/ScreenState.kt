/*
 * The screen is either the login step, whose animationFinished flag can change after creation, or
 * an onboarding page. Both carry a startAnimation flag.
 */
package signin.state

sealed class ScreenState {
    data class LoginState(
        val startAnimation: Boolean,
        var animationFinished: Boolean = false,
        val enabled: Boolean = true
    ) : ScreenState()

    /** Страница онбординга. */
    data class PageState(val page: OnboardingPageType, val startAnimation: Boolean) :
        ScreenState()
}
