/*
 * A remote history entry with its tracking id, optional image and rock results.
 */
package app.recognition.model

import jalratec.ShortRockObjectInfo

data class RecognitionHistoryRemote(
        val trackingId: Long,
        val userImage: String?,
        val results: List<ShortRockObjectInfo>
)
