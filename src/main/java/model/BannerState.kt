package model

/** The banner WebView's state. */
sealed class BannerState {
    object Idle : BannerState()
    object Loading : BannerState()

    /** The page is shown. */
    object Loaded : BannerState()

    /** The page could not be shown; the screen falls back to its own paywall. */
    data class Error(val message: String) : BannerState()
}
