/*
 * Tracks focus for a focus-aware input, or mirrors the email field's focus onto the selected state
 * of its prefix text.
 */
package app.ui.listeners

import android.view.View
import rock.identifier.features.account.ui.databinding.FragmentEditProfileBinding

/**
 * Kind 0 casts the target to FocusAwareInput and any other kind to FragmentEditProfileBinding.
 */
class SwitchingFocusListener(val target: Any, val kind: Int) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        when (kind) {
            0 -> with(target as FocusAwareInput) {
                focused = hasFocus
                refresh()
                // Losing focus also deactivates the input and clears the tapped flag, so the first
                // tap after refocusing does not count as a repeat.
                if (!hasFocus) {
                    setActive(false)
                    tapped = false
                }
            }
            else -> with(target as FragmentEditProfileBinding) {
                emailPrefixText.isSelected = hasFocus
            }
        }
    }
}
