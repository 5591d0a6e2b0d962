package minerals.remote

import jalratec.RockObjectInfo
import jalratec.ShortRockObjectInfo

/** Rock content from the server: short cards by id and full profiles. */
interface MineralApi {

    suspend fun fetchMineral(wId: String): Result<RockObjectInfo>

    /** Short cards only; no content is fetched. */
    suspend fun fetchMinerals(objectIdList: List<String>): Result<List<ShortRockObjectInfo>>

    /** Full profiles by server id. */
    suspend fun fetchMineralsByTag(objectIdList: List<String>): Result<List<RockObjectInfo>>

    /** Full profile for a known short card (its content ref is fetched). */
    suspend fun uploadMineral(mineral: ShortRockObjectInfo): Result<RockObjectInfo>

    suspend fun uploadMinerals(minerals: List<ShortRockObjectInfo>): Result<List<RockObjectInfo>>
}
