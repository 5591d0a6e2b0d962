package app.session

import jalratec.ShortRockObjectInfo

/** Short rock cards and their precaching, as the history and collection screens use them. */
interface Collections2 {

    /** Short cards for [serverIds] in that order; missing ones are fetched and cached. */
    suspend fun getShortVelvaDex(serverIds: List<String>): Result<List<ShortRockObjectInfo>>

    /** Fetches and caches the full profiles of [shortInfos] and the cards of their similar rocks. */
    suspend fun precacheFullVelvaDexWithSimilar(shortInfos: List<ShortRockObjectInfo>): Result<Unit>

    suspend fun saveShortVelvaDex(list: ArrayList<ShortRockObjectInfo>)

    /** The cached short card of [id], or null. */
    suspend fun getCachedShortVelvaDex(id: String): ShortRockObjectInfo?

    /** Fetches and caches the short cards of [ids] not cached yet. */
    suspend fun precacheShortVelvaDex(ids: List<String>): Result<Unit>

    /** Fetches and caches the full profiles of [ids] and the cards of their similar rocks. */
    suspend fun precacheVelvaDexWithSimilar(ids: List<String>): Result<Unit>
}
