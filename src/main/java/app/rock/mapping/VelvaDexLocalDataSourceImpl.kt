/*
 * Keeps rock object records in a local database through a DAO, keyed by server object id, while
 * their full content is stored separately through a content data source and linked by a content
 * id. Each save looks up the row for its server id and either inserts a new row or updates the
 * existing one, reusing its local id and content id. Reads with a timestamp drop rows whose load
 * time is before it and attach content fetched by content id. Deletions remove rows and pass their
 * content ids to the content data source.
 */
package app.rock.mapping

import app.db.objectinfo.RockObjectInfoDb
import rock.identifier.core.database.RockDatabase
import rock.info.cache.VelvaDexDataSource
import jalratec.RockObjectInfo
import jalratec.ShortRockObjectInfo
import app.zodiac.toModel

class VelvaDexLocalDataSourceImpl(
    database: RockDatabase,
    private val rockObjectInfoContentLocalDataSource: VelvaDexDataSource
) : VelvaDexLocalDataSource {

    private val dao = database.recognitionHistoryDao()

    /**
     * Both branches throw NullPointerException when content is null, after the lookup but before
     * any write. The existing content id, or null for a new row, goes to saveRock, and its result
     * is stored in the entity.
     */
    override suspend fun saveVelvaDex(velvaDex: RockObjectInfo, timestamp: Long) {
        val zodiacInfo = dao.findByServerId(velvaDex.serverObjectId)
        if (zodiacInfo == null) {
            val objectInfo =
                velvaDex.content ?: throw NullPointerException("Can't save null RockObjectInfoContent")
            val shortVelvaDexDbEntity = velvaDex.toEntityForContent(
                timestamp,
                rockObjectInfoContentLocalDataSource.saveRock(null, objectInfo)
            )
            dao.insertObject(shortVelvaDexDbEntity)
        } else {
            val objectInfo =
                velvaDex.content ?: throw NullPointerException("Can't save null RockObjectInfoContent")
            val shortVelvaDexDbEntity = velvaDex.copy(id = zodiacInfo.id).toEntityForContent(
                timestamp,
                rockObjectInfoContentLocalDataSource.saveRock(zodiacInfo.contentId, objectInfo)
            )
            dao.updateObject(shortVelvaDexDbEntity)
        }
    }

    override suspend fun saveShortVelvaDex(shortVelvaDex: ShortRockObjectInfo, timestamp: Long) {
        val zodiacInfo = dao.findByServerId(shortVelvaDex.serverObjectId)
        if (zodiacInfo != null) {
            val modInfo = shortVelvaDex.copy(id = zodiacInfo.id)
            // The row's current contentId is carried over, so a short update keeps the link to
            // content saved earlier.
            val shortVelvaDexDbEntity = modInfo.toEntity(timestamp, zodiacInfo.contentId)
            dao.updateObject(shortVelvaDexDbEntity)
        } else {
            // A row created from short info has no content until saveVelvaDex runs for the same
            // server id.
            val shortVelvaDexDbEntity = shortVelvaDex.toEntity(timestamp, null)
            dao.insertObject(shortVelvaDexDbEntity)
        }
    }

    override suspend fun getVelvaDex(id: String, timestamp: Long): RockObjectInfo? {
        val objectInfo = dao.findByServerId(id)
        objectInfo?.let {
            // Outdated entries are treated as missing
            if (isRockOutdated(it, timestamp)) {
                return null
            }
            val objInfo =
                (it.contentId)?.let { it1 -> rockObjectInfoContentLocalDataSource.fetchVelvaDex(it1) }
            return it.toDomainModel(objInfo)
        }
        return null
    }

    override suspend fun getAllObjectIds(): List<String> {
        return dao.getServerObjectIds()
    }

    override suspend fun getShortRockInfos(objectIds: List<String>): List<ShortRockObjectInfo> {
        return dao.findByServerIds(objectIds).map {
            it.toModel()
        }
    }

    override suspend fun deleteAllOldVelvaDex(objectIds: Set<String>, timestamp: Long) {
        val oldObjects = dao.deleteExcept(objectIds, timestamp)
        for (oldObject in oldObjects) {
            dao.deleteOlderThan(oldObject.id)
            // Rows saved only from short info have no content id, so nothing is passed to the
            // content source for them.
            oldObject.contentId?.let { contentId ->
                rockObjectInfoContentLocalDataSource.onError(contentId)
            }
        }

    }

    /**
     * Unlike getVelvaDex, this never applies the freshness cutoff.
     */
    override suspend fun getShortVelvaDex(id: String): ShortRockObjectInfo? {
        val objectInfo = dao.findByServerId(id)
        objectInfo?.let {
            return it.toModel()
        }
        return null
    }

    override suspend fun getVelvaDex(
        objectIds: List<String>,
        timestamp: Long
    ): List<RockObjectInfo> {
        return dao.findByServerIds(objectIds)
            .filter { isRockNotOutdated(it, timestamp) }
            .map {
                // Rows without a content id still map to a domain model, with null content.
                val info = (it.contentId)?.let { it1 ->
                    rockObjectInfoContentLocalDataSource.fetchVelvaDex(it1)
                }
                return@map it.toDomainModel(info)
            }
    }

    private fun isRockNotOutdated(it: RockObjectInfoDb, timestamp: Long): Boolean {
        return !isRockOutdated(it, timestamp)
    }

    /**
     * The comparison is strict. A row loaded at 100 is kept for a cutoff of 100 and dropped for a
     * cutoff of 101.
     */
    private fun isRockOutdated(it: RockObjectInfoDb, timestamp: Long): Boolean {
        return it.loadTimeStamp < timestamp
    }

    override suspend fun deleteAllVelvaDex() {
        dao.deleteAll()
        // Rows are cleared first, and only then is the content source's onDismiss called.
        rockObjectInfoContentLocalDataSource.onDismiss()
    }
}
