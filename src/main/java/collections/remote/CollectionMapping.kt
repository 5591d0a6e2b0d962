/*
 * Converts collection records between the server response, domain and request shapes, dropping any
 * record whose id cannot be used.
 */
package collections.remote

import api.request.RockCollectionRecordRequest
import app.logging.Logger
import app.model.response.RockCollectionRecordResponse
import java.util.UUID
import jalratec.RockInCollection

/**
 * A response id that is not a valid UUID is logged and yields null, so callers using mapNotNull
 * silently skip that record; a missing addedAt becomes 0.
 */
fun RockCollectionRecordResponse.toRockCollection(): RockInCollection? {
    val localId = runCatching { UUID.fromString(id) }
    if (localId.isFailure) {
        Logger.broadcaster.setTag("RockCollectionResponseMapping")
        Logger.broadcaster.error("Invalid uuid from collection record response $id")
    }
    return localId.getOrNull()?.let {
        // Records that come from the server are marked synced and not deleted.
        RockInCollection(
            localId = it,
            serverObjectId = rockId,
            trackingId = trackingId,
            addedAt = addedAt ?: 0L,
            userImage = userImage,
            isDeleted = false,
            isSynced = true,
        )
    }
}

fun RockInCollection.toCollectionRecord(collectionUuid: UUID?): RockCollectionRecordRequest? {
    // Leaves out the record with the given id, or deleted records when no id is given
    return if (
        (collectionUuid != null && localId != collectionUuid) ||
        (collectionUuid == null && !isDeleted)
    ) {
        // The UUID is sent in uppercase form.
        RockCollectionRecordRequest(
            id = localId.toString().uppercase(),
            rockId = serverObjectId,
            trackingId = trackingId,
            addedAt = addedAt,
            userImage = userImage,
        )
    } else {
        null
    }
}
