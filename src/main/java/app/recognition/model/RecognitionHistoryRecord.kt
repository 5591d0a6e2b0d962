/*
 * One stored recognition history entry with its tracking id, optional image, date and result ids.
 */
package app.recognition.model

import java.util.Calendar

data class RecognitionHistoryRecord(
        val id: Long,
        val trackingId: Long,
        val userImage: String?,
        val date: Calendar,
        val recognitionResultsIds: List<String>
)
