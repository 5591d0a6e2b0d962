package signin.state

sealed class ScreenState {
    /**
     * animationFinished is mutable, so equality and hash change once it is set.
     */
    data class Login(
        val startAnimation: Boolean,
        var animationFinished: Boolean = false
    ) : ScreenState()

    /** Страница онбординга. */
    data class Page(val page: OnboardingPageType, val startAnimation: Boolean) :
        ScreenState()
}
