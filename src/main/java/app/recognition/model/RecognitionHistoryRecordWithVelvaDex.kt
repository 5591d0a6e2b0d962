package app.recognition.model

import java.util.Calendar
import jalratec.ShortRockObjectInfo

/**
 * RecognitionHistoryRecord plus firstVelvaDex, which may be null when no info is available.
 */
data class RecognitionHistoryRecordWithVelvaDex(
        val id: Long,
        val trackingId: Long,
        val userImage: String?,
        val date: Calendar,
        val recognitionResultsIds: List<String>,
        val firstVelvaDex: ShortRockObjectInfo?
)
