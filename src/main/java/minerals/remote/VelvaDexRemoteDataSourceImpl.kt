/*
 * Loads mineral records from the remote API in two stages: one reference lookup for a whole list
 * of ids, then one detail request per reference, run concurrently, whose result becomes the
 * record's content through toGemology. The list methods return a single Result, so one failed or
 * invalid item fails the whole list. The single-item methods call the list versions and take the
 * first element.
 */
package minerals.remote

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import app.model.PlanetKind
import app.model.SignKind
import api.manager.RemoteApiManager
import api.request.WikiRefRequest
import app.mapper.toGroup
import app.mapper.toMonthModel
import app.mapper.toSignModel
import app.mapper.toWikiRef
import data.secure.toResult
import jalratec.RockObjectInfo
import jalratec.ShortRockObjectInfo

/**
 * 远程数据源实现：获取矿石列表，再并发获取每个矿石的详情
 */
class VelvaDexRemoteDataSourceImpl(
    private val remoteManager: RemoteApiManager
) : MineralApi {

    /**
     * Each id becomes one GidItem, so one request covers every id, in the order given.
     */
    private fun buildRequest(objectIdList: List<String>): WikiRefRequest =
        WikiRefRequest(
            ArrayList(objectIdList.map { WikiRefRequest.GidItem(it) })
        )

    override suspend fun fetchMinerals(objectIdList: List<String>): Result<List<ShortRockObjectInfo>> {
        // Empty input returns success right away, with no network call.
        if (objectIdList.isEmpty()) return Result.success(emptyList())
        val request = buildRequest(objectIdList)
        // A null body counts as an empty list, and entries that toWikiRef maps to null (allowEmpty
        // = false) are dropped.
        return remoteManager.getObjectWikiRef(request).toResult()
            .map { list -> list.orEmpty().mapNotNull { it.toWikiRef(allowEmpty = false) } }
    }

    override suspend fun fetchMineralsByTag(objectIdList: List<String>): Result<List<RockObjectInfo>> {
        if (objectIdList.isEmpty()) return Result.success(emptyList())
        val request = buildRequest(objectIdList)
        val response = remoteManager.getObjectWikiRef(request)
        // A failed reference lookup is returned at once, before any detail request starts.
        val refList = response.toResult().getOrElse { return Result.failure(it) }
        // Exceptions thrown in any child, such as a failed getOrThrow or a missing id in
        // requireNotNull, cancel the other requests in coroutineScope and become one failure here.
        return runCatching {
            coroutineScope {
                refList.orEmpty()
                    .mapNotNull { item ->
                        val ref = item.ref2 ?: item.ref ?: return@mapNotNull null
                        // Each detail request runs in its own async, and awaitAll keeps the order
                        // of refList.
                        async {
                            val velvaDexModel = remoteManager.getRockObjectInfo(ref).toResult().getOrThrow()
                            // id and loadTs are set to 0 for records built from a lookup.
                            RockObjectInfo(
                                id = 0L,
                                serverObjectId = requireNotNull(item.id),
                                name = item.name,
                                cname = item.cname,
                                category = velvaDexModel.article?.category ?: item.category,
                                commonNames = item.commonNames ?: emptyList(),
                                image = item.image,
                                loadTs = 0L,
                                ref = ref,
                                groups = item.groups?.mapNotNull { it.toGroup() } ?: emptyList(),
                                zodiacTags = item.tags?.mapNotNull {
                                    // The same tags are matched against SignKind here and
                                    // PlanetKind below, and tags that match neither are ignored.
                                    SignKind.fromTag(it)?.toSignModel()
                                } ?: emptyList(),
                                birthTags = item.tags?.mapNotNull {
                                    PlanetKind.fromTag(it)?.toMonthModel()
                                } ?: emptyList(),
                                content = toGemology(velvaDexModel),
                            )
                        }
                    }
                    .awaitAll()
            }
        }
    }


    /**
     * If the item was skipped for lacking a reference, first() throws, and mapCatching turns that
     * into a failure.
     */
    override suspend fun fetchMineral(wId: String): Result<RockObjectInfo> =
        fetchMineralsByTag(listOf(wId)).mapCatching { it.first() }

    /**
     * Keeps every field of the given items and fills in only content from each item's ref.
     */
    override suspend fun uploadMinerals(minerals: List<ShortRockObjectInfo>): Result<List<RockObjectInfo>> {
        if (minerals.isEmpty()) return Result.success(emptyList())

        return runCatching {
            coroutineScope {
                minerals.mapNotNull { item ->
                    val ref = item.ref ?: return@mapNotNull null
                    async {
                        val velvaDexModel = remoteManager.getRockObjectInfo(ref).toResult().getOrThrow()
                        RockObjectInfo(
                            id = item.id,
                            serverObjectId = requireNotNull(item.serverObjectId),
                            name = item.name,
                            cname = item.cname,
                            category = item.category,
                            commonNames = item.commonNames,
                            image = item.image,
                            loadTs = item.loadTs,
                            ref = item.ref,
                            groups = item.groups,
                            zodiacTags = item.zodiacTags,
                            birthTags = item.birthTags,
                            content = toGemology(velvaDexModel),
                        )
                    }
                }
                    .awaitAll()
            }
        }
    }

    /**
     * An item with no ref yields an empty list, so first() fails and the Result is a failure.
     */
    override suspend fun uploadMineral(mineral: ShortRockObjectInfo): Result<RockObjectInfo> =
        uploadMinerals(listOf(mineral)).mapCatching { it.first() }
}
