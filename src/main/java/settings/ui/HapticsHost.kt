/*
 * Gives UI hosts a confirm haptic that fires only while haptics are enabled or when forced.
 */
package settings.ui

import android.view.HapticFeedbackConstants
import android.view.View

interface HapticsHost {
	fun performHaptic(view: View, force: Boolean = false) {
		if (settingsViewModel.hapticEnabled.value || force) {
			view.performHapticFeedback(HapticFeedbackConstants.CONFIRM)
		}
	}

	val settingsViewModel: SettingsViewModel
}
