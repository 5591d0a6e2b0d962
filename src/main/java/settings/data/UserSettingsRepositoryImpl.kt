/*
 * Keeps user settings in a Preferences DataStore. Each setter writes one key, and each read flow
 * wraps dataStore.data in a mapping flow that applies that setting's default. The one-shot getters
 * take the first value from those flows.
 */
package settings.data

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import app.datastore.setValue
import app.session.Profile
import app.session.Sync
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import model.UnitSystem

class UserSettingsRepositoryImpl(
	val dataStore: DataStore<Preferences>,
	val deviceInfoRepository: Profile
): Sync {

	companion object {
		/**
		 * These strings are the stored key names; renaming one leaves earlier values unread, and
		 * the flows then fall back to their defaults.
		 */
		val unitSystemKey = stringPreferencesKey("UNIT_SYSTEM")
		val hapticKey = booleanPreferencesKey("USE_HAPTIC")
		val saveMediaFilesKey = booleanPreferencesKey("SAVE_MEDIA_FILES")
	}

	override fun measureUnitsFlow(): Flow<UnitSystem> =
		MeasureUnitsFlow(dataStore.data, this)

	override suspend fun setMeasureUnits(unitSystem: UnitSystem) {
		// Stored as the enum name, which MeasureUnitsFlow matches back exactly.
		dataStore.setValue(
			key = unitSystemKey,
			value = unitSystem.name
		)
	}

	override fun useHapticFlow(): Flow<Boolean> =
		UseHapticFlow(dataStore.data)

	override suspend fun setUseHaptic(value: Boolean) {
		dataStore.setValue(
			key = hapticKey,
			value = value
		)
	}

	override fun useSavingMediaFilesFlow(): Flow<Boolean> =
		SavingMediaFilesFlow(dataStore.data)

	override suspend fun setSaveMediaFiles(value: Boolean) {
		dataStore.setValue(
			key = saveMediaFilesKey,
			value = value
		)
	}

	override suspend fun measureUnits(): UnitSystem =
		measureUnitsFlow().first()

	override suspend fun useSavingMediaFiles(): Boolean =
		useSavingMediaFilesFlow().first()
}
