package app.collection.db

import app.db.objectinfo.RockObjectInfoDb

/**
 * Rock info (table RockObjectInfoDb); RockObjectDaoImpl implements it.
 */
abstract class RockObjectDao {

    /** INSERT OR REPLACE; returns the row id. */
    abstract suspend fun insertObject(rockObjectInfo: RockObjectInfoDb): Long

    abstract suspend fun updateObject(rockObjectInfo: RockObjectInfoDb)

    /** DELETE FROM RockObjectInfoDb. */
    abstract suspend fun deleteAll()

    /** Deletes the row with this id. */
    abstract suspend fun deleteOlderThan(id: Long)

    /** Rows whose serverObjectId is outside the set and whose loadTimeStamp is below timeStamp. */
    abstract suspend fun deleteExcept(serverObjectIds: Set<String>, timeStamp: Long): List<RockObjectInfoDb>

    abstract suspend fun getServerObjectIds(): List<String>

    abstract suspend fun findByServerId(serverObjectId: String): RockObjectInfoDb?

    /** Rows whose serverObjectId is in the list. */
    abstract suspend fun findByServerIds(serverObjectIds: List<String>): List<RockObjectInfoDb>
}
