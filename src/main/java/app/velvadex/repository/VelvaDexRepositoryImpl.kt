/*
 * Caches mineral records in a local store and fills it from a remote API, keeping full records and
 * short cards side by side. Reads check the local store first, and full records are looked up
 * against a cutoff two weeks before now. Only the entries that are missing go to the server, and
 * every fetched entry is saved with one timestamp per batch. The two precache-with-similar methods
 * first store full records, then collect the similar ids found in their gem traits and load those
 * as short cards through getShortVelvaDex.
 */
package app.velvadex.repository

import android.icu.util.Calendar
import app.rock.mapping.VelvaDexLocalDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import minerals.remote.MineralApi
import jalratec.Gemology
import jalratec.RockObjectInfo
import jalratec.ShortRockObjectInfo

class VelvaDexRepositoryImpl(
    private val localDataSource: VelvaDexLocalDataSource,
    private val remoteDataSource: MineralApi
) : VelvaDexRepository {

    /**
     * Builds a fresh Calendar in the default zone and moves it back 14 days; add carries across
     * year ends, so 5 January becomes 22 December of the year before.
     */
    private fun getTwoWeeksAgo(): Calendar {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_YEAR, -14)
        return calendar
    }

    override suspend fun getVelvaDex(id: String): Result<RockObjectInfo> = withContext(Dispatchers.IO) {
        val twoWeeksAgo = getTwoWeeksAgo()
        // Passes the cutoff as epoch milliseconds; how the local source applies it is up to that
        // source.
        val localInfo = localDataSource.getVelvaDex(id, twoWeeksAgo.timeInMillis)

        // A cached row counts as complete only when its content is present.
        if (localInfo != null && localInfo.content != null) {
            return@withContext Result.success(localInfo)
        }

        // A row without content is sent as its short form so the server can return the full
        // record; with no row at all, the record is fetched by id.
        val remoteResult = if (localInfo != null) {
            remoteDataSource.uploadMineral(
                ShortRockObjectInfo(
                    id = localInfo.id,
                    serverObjectId = localInfo.serverObjectId,
                    name = localInfo.name,
                    cname = localInfo.cname,
                    category = localInfo.category,
                    commonNames = localInfo.commonNames,
                    image = localInfo.image,
                    loadTs = localInfo.loadTs,
                    ref = localInfo.ref,
                    groups = localInfo.groups,
                    zodiacTags = localInfo.zodiacTags,
                    birthTags = localInfo.birthTags
                )
            )
        } else {
            remoteDataSource.fetchMineral(id)
        }

        // Only successful results are cached, stamped with the current time. A failure is
        // returned unchanged and leaves the cache as it was; a failed save fails the call.
        remoteResult.mapCatching {
            localDataSource.saveVelvaDex(it, Calendar.getInstance().timeInMillis)
            it
        }
    }

    /**
     * Returns the cards in the order of serverIds and silently drops any id that neither the cache
     * nor the server supplies; an empty input returns at once without a thread switch.
     */
    override suspend fun getShortVelvaDex(serverIds: List<String>): Result<List<ShortRockObjectInfo>> {
        return if (serverIds.isNotEmpty()) {
            withContext(Dispatchers.IO) {
                val shortRockInfos = localDataSource.getShortRockInfos(serverIds)
                var shortRockInfosByServerObjectId = shortRockInfos.associateBy { it.serverObjectId }

                // Example: ids [a, b, c] with only a and c cached gives a map of size 2, so just
                // [b] is fetched.
                if (shortRockInfosByServerObjectId.size != serverIds.size) {
                    val idsSet = serverIds.toSet()
                    val cachedIds = shortRockInfosByServerObjectId.keys
                    val idsToFetch = (idsSet - cachedIds).toList()

                    val remoteMinerals = remoteDataSource.fetchMinerals(idsToFetch)

                    if (remoteMinerals.isFailure) {
                        // isFailure guarantees exceptionOrNull is non-null here, and the same
                        // holds for every such check below.
                        return@withContext Result.failure(remoteMinerals.exceptionOrNull()!!)
                    } else {
                        val timestamp = Calendar.getInstance().timeInMillis
                        remoteMinerals.getOrThrow().forEach { localDataSource.saveShortVelvaDex(it, timestamp) }

                        // Re-reads the cache so the result is built from the stored rows and not
                        // from the raw server reply.
                        shortRockInfosByServerObjectId =
                            localDataSource.getShortRockInfos(serverIds).associateBy { it.serverObjectId }
                    }
                }

                val result = mutableListOf<ShortRockObjectInfo>()
                for (id in serverIds) {
                    val shortVelvaDex = shortRockInfosByServerObjectId[id]
                    if (shortVelvaDex != null) {
                        result.add(shortVelvaDex)
                    }
                }

                Result.success(result)
            }
        } else {
            Result.success(emptyList())
        }
    }

    override suspend fun clearCache(): Unit = withContext(Dispatchers.IO) {
        localDataSource.deleteAllVelvaDex()
    }

    override suspend fun precacheFullVelvaDexWithSimilar(shortInfos: List<ShortRockObjectInfo>): Result<Unit> {
        if (shortInfos.isEmpty()) return Result.success(Unit)

        return withContext(Dispatchers.IO) {
            // 1. Получаем полную информацию с сервера
            val uploadResult = remoteDataSource.uploadMinerals(shortInfos)
            if (uploadResult.isFailure) return@withContext Result.failure(uploadResult.exceptionOrNull()!!)

            val fullInfos = uploadResult.getOrThrow()
            val timestamp = Calendar.getInstance().timeInMillis

            // 2. Сохраняем полную информацию в БД
            fullInfos.forEach { localDataSource.saveVelvaDex(it, timestamp) }

            // 3. Собираем ID похожих минералов
            val similarIds = fullInfos.flatMap {
                // Only GemTraits content carries similar ids; any other content adds nothing.
                if (it.content is Gemology.GemTraits) {
                    it.content.similarIds ?: emptyList()
                } else {
                    emptyList()
                }
            }.toSet().toList()

            // 4. Загружаем краткие карточки похожих минералов
            val shortResult = getShortVelvaDex(similarIds)
            if (shortResult.isFailure) return@withContext Result.failure(shortResult.exceptionOrNull()!!)

            Result.success(Unit)
        }
    }

    override suspend fun precacheAll(): Unit = withContext(Dispatchers.IO) {

    }

    /**
     * All entries in the list are stamped with one shared time.
     */
    override suspend fun saveShortVelvaDex(list: java.util.ArrayList<ShortRockObjectInfo>): Unit = withContext(Dispatchers.IO) {
        val timestamp = Calendar.getInstance().timeInMillis
        list.forEach { localDataSource.saveShortVelvaDex(it, timestamp) }
    }

    override suspend fun getCachedShortVelvaDex(id: String): ShortRockObjectInfo? = withContext(Dispatchers.IO) {
        // Reads only the local store and returns null when the id is not cached; the server is not
        // contacted.
        return@withContext localDataSource.getShortVelvaDex(id)
    }

    /**
     * Unlike getShortVelvaDex, this returns no data: it only fills the cache with the short cards
     * that are absent.
     */
    override suspend fun precacheShortVelvaDex(ids: List<String>): Result<Unit> {
        if (ids.isEmpty()) return Result.success(Unit)

        return withContext(Dispatchers.IO) {
            val cachedIds = localDataSource.getShortRockInfos(ids).map { it.serverObjectId }.toSet()
            val idsToFetch = (ids.toSet() - cachedIds).toList()
            val result = remoteDataSource.fetchMinerals(idsToFetch)
            if (result.isFailure) return@withContext Result.failure(result.exceptionOrNull()!!)

            val timestamp = Calendar.getInstance().timeInMillis
            // A single timestamp is used for the whole fetched batch.
            result.getOrThrow().forEach { localDataSource.saveShortVelvaDex(it, timestamp) }

            Result.success(Unit)
        }
    }

    /**
     * Treats an id as cached only when its row passes the two-week cutoff and has content; all
     * other ids are requested from the server.
     */
    override suspend fun precacheVelvaDexWithSimilar(ids: List<String>): Result<Unit> {
        if (ids.isEmpty()) return Result.success(Unit)

        return withContext(Dispatchers.IO) {
            val rockInfos = localDataSource.getVelvaDex(ids, getTwoWeeksAgo().timeInMillis)
            val cachedIds = rockInfos.mapNotNull { if (it.content != null) it.serverObjectId else null }.toSet()
            val idsToFetch = (ids.toSet() - cachedIds).toList()

            val remoteFullInfos = remoteDataSource.fetchMineralsByTag(idsToFetch)
            if (remoteFullInfos.isFailure) {
                return@withContext Result.failure(remoteFullInfos.exceptionOrNull()!!)
            }

            val fullInfos = remoteFullInfos.getOrThrow()
            val timestamp = Calendar.getInstance().timeInMillis
            fullInfos.forEach { localDataSource.saveVelvaDex(it, timestamp) }

            val similarIds = fullInfos.flatMap {
                if (it.content is Gemology.GemTraits) {
                    it.content.similarIds ?: emptyList()
                } else {
                    emptyList()
                }
            }.toSet().toList()

            // A failure while loading the similar short cards fails the whole call, but the full
            // records saved above stay in the cache.
            val shortFetchResult = getShortVelvaDex(similarIds)
            if (shortFetchResult.isFailure) {
                return@withContext Result.failure(shortFetchResult.exceptionOrNull()!!)
            }

            Result.success(Unit)
        }
    }

    override suspend fun removeRockInfos(serverIds: Set<String>): Unit = withContext(Dispatchers.IO) {
        // Hands the ids and the two-week cutoff to the local source, which decides which rows to
        // delete.
        localDataSource.deleteAllOldVelvaDex(serverIds, getTwoWeeksAgo().timeInMillis)
    }

    override suspend fun fetchRockIds(): List<String> = withContext(Dispatchers.IO) {
        localDataSource.getAllObjectIds()
    }

    override suspend fun fetchShortVelvaDex(ids: List<String>): List<ShortRockObjectInfo> = withContext(Dispatchers.IO) {
        localDataSource.getShortRockInfos(ids)
    }
}
