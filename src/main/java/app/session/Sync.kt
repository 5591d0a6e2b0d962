package app.session

import kotlinx.coroutines.flow.Flow
import model.UnitSystem

/** The user's settings kept on the device: units, haptics, saving captured images. */
interface Sync {

    fun measureUnitsFlow(): Flow<UnitSystem>

    suspend fun setMeasureUnits(unitSystem: UnitSystem)

    fun useHapticFlow(): Flow<Boolean>

    suspend fun setUseHaptic(value: Boolean)

    fun useSavingMediaFilesFlow(): Flow<Boolean>

    suspend fun setSaveMediaFiles(value: Boolean)

    suspend fun measureUnits(): UnitSystem

    suspend fun useSavingMediaFiles(): Boolean
}
