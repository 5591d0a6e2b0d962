package app.velvadex.repository

import app.session.Collections2
import jalratec.RockObjectInfo
import jalratec.ShortRockObjectInfo

/** Rock profiles: cached locally for two weeks, fetched from the server on a miss. */
interface VelvaDexRepository : Collections2 {

    suspend fun getVelvaDex(id: String): Result<RockObjectInfo>

    /** Deletes every cached rock and its content. */
    suspend fun clearCache()

    /** Deletes cached rocks not in [serverIds] older than two weeks. */
    suspend fun removeRockInfos(serverIds: Set<String>)

    suspend fun precacheAll()

    /** Server ids of every cached rock. */
    suspend fun fetchRockIds(): List<String>

    /** Cached short cards of [ids]; nothing is fetched. */
    suspend fun fetchShortVelvaDex(ids: List<String>): List<ShortRockObjectInfo>
}
