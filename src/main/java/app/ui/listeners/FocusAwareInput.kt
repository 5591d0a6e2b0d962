package app.ui.listeners

/**
 * An input that tracks taps and focus for [SwitchingTouchListener] and [SwitchingFocusListener]
 * (kind 0).
 */
interface FocusAwareInput {
    val input: android.widget.EditText?
    var tapped: Boolean
    var lastTapMillis: Long
    var focused: Boolean

    fun onTap()
    fun refresh()
    fun setActive(active: Boolean)
}
