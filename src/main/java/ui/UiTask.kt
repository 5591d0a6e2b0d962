/*
 * A Runnable that applies value to target in one of two ways chosen by kind: a SideSheetBehavior
 * call or a page setVolume script.
 */
package ui

import com.google.android.material.sidesheet.SideSheetBehavior
import player.PlayerWebView

internal class UiTask(
    private val target: Any,
    private val value: Int,
    private val kind: Int
) : Runnable {
    override fun run() {
        // Kind 0 needs a SideSheetBehavior target and every other kind a PlayerWebView; a
        // mismatched target makes the cast throw ClassCastException.
        when(kind) {
            0 -> {
                val behavior = target as SideSheetBehavior<*>
                val view = behavior.s.get()
                // When s.get() returns null, the task does nothing.
                if (view != null)
                    behavior.z(view, value, false)
            }
            else -> {
                val page = target as PlayerWebView
                page.loadUrl(
                    "javascript:setVolume(${value})"
                )
            }
        }
    }
}
