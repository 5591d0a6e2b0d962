package app.db.objectinfo

/**
 * Object info record; only id, serverObjectId and loadTimeStamp are never null.
 */
data class RockObjectInfoDb(
    val id: Long,
    val serverObjectId: String,
    val name: String?,
    val cname: String?,
    val category: String?,
    val image: String?,
    val commonNames: String?,
    val loadTimeStamp: Long,
    val groups: String?,
    val tags: String?,
    val ref: String?,
    val contentId: String?
)
