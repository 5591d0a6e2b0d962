/*
 * Exposes the haptic setting as a StateFlow collected eagerly in viewModelScope. It reads false
 * until DataStore's first value arrives, even though the stored default is true.
 */
package settings.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.session.Sync
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

class SettingsViewModel(
	userSettingsRepository: Sync
): ViewModel() {
	val hapticEnabled: StateFlow<Boolean> =
		userSettingsRepository.useHapticFlow().stateIn(
			scope = viewModelScope,
			started = SharingStarted.Eagerly,
			initialValue = false
		)
}
