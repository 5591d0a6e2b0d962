package jalratec

import java.util.UUID

/**
 * velvaDex defaults to null, and getValidRocks skips such entries.
 */
data class RockInCollection(
    val id: Long = 0,
    val collectionId: Long = 0,
    val localId: UUID,
    val serverObjectId: String,
    val trackingId: Long?,
    val addedAt: Long,
    val userImage: String?,
    val isDeleted: Boolean,
    val isSynced: Boolean,
    val velvaDex: ShortRockObjectInfo? = null
)
