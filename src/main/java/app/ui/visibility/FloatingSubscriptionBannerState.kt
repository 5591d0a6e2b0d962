package app.ui.visibility

/**
 * The floating subscription banner's state: not shown yet, to be shown (after a dismissal of the
 * idle banner), showing, or gone for good (premium).
 */
enum class FloatingSubscriptionBannerState {
    Idle,
    Dismissed,
    Playing,
    Failed,
}
