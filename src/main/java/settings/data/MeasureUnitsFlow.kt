/*
 * Maps each DataStore preferences snapshot to a UnitSystem. Collecting this flow collects the
 * upstream through a collector that reads the stored name, matches it to an enum entry and emits
 * one result per snapshot.
 */
package settings.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import model.UnitSystem

internal class MeasureUnitsFlow(
	private val upstream: Flow<Preferences>,
	private val owner: UserSettingsRepositoryImpl
) : Flow<UnitSystem> {
	override suspend fun collect(collector: FlowCollector<UnitSystem>) {
		upstream.collect(MeasureUnitsCollector(collector, owner))
	}

	private class MeasureUnitsCollector(
		private val collector: FlowCollector<UnitSystem>,
		private val owner: UserSettingsRepositoryImpl
	): FlowCollector<Preferences> {
		override suspend fun emit(value: Preferences) {
			// Falls back to the device's unit system when nothing valid is stored
			val unitSystem: UnitSystem =
				value[UserSettingsRepositoryImpl.unitSystemKey]
					?.let { unitSystemStr ->
						UnitSystem.entries.firstOrNull { unitSystem ->
							unitSystem.name == unitSystemStr
						}
					}
					?: owner.deviceInfoRepository.account

			collector.emit(unitSystem)
		}
	}
}
