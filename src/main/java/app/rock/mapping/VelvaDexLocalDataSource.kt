package app.rock.mapping

import jalratec.RockObjectInfo
import jalratec.ShortRockObjectInfo

/** Local cache of rock info: DB rows by server id plus their stored content. */
interface VelvaDexLocalDataSource {

    /** Stores a full profile (row and content), stamped with [timestamp]. */
    suspend fun saveVelvaDex(velvaDex: RockObjectInfo, timestamp: Long)

    /** Stores a short card, keeping any content already stored for it. */
    suspend fun saveShortVelvaDex(shortVelvaDex: ShortRockObjectInfo, timestamp: Long)

    /** The profile of [id] if loaded at or after [timestamp]; null otherwise. */
    suspend fun getVelvaDex(id: String, timestamp: Long): RockObjectInfo?

    /** The profiles of [objectIds] loaded at or after [timestamp]. */
    suspend fun getVelvaDex(objectIds: List<String>, timestamp: Long): List<RockObjectInfo>

    suspend fun getShortVelvaDex(id: String): ShortRockObjectInfo?

    suspend fun getShortRockInfos(objectIds: List<String>): List<ShortRockObjectInfo>

    /** Server ids of every cached rock. */
    suspend fun getAllObjectIds(): List<String>

    /** Deletes the rows (and content) not in [objectIds] loaded before [timestamp]. */
    suspend fun deleteAllOldVelvaDex(objectIds: Set<String>, timestamp: Long)

    suspend fun deleteAllVelvaDex()
}
