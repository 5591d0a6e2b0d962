/*
 * Turns each preferences snapshot into the haptic-feedback flag, emitting one Boolean per upstream
 * emission.
 */
package settings.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class UseHapticFlow(
	private val upstream: Flow<Preferences>
) : Flow<Boolean> {
	override suspend fun collect(collector: FlowCollector<Boolean>) {
		upstream.collect(UseHapticCollector(collector))
	}

	private class UseHapticCollector(
		private val collector: FlowCollector<Boolean>
	): FlowCollector<Preferences> {
		override suspend fun emit(value: Preferences) {
			val unitSystem: Boolean =
				value[UserSettingsRepositoryImpl.hapticKey] ?: true

			collector.emit(unitSystem)
		}
	}
}
