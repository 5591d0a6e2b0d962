/*
 * Converts a history database row into a domain record, splitting the "|"-joined result ids.
 */
package recognition.history

import app.db.objectinfo.RecognitionHistoryRecordDb
import app.recognition.model.RecognitionHistoryRecord
import java.util.Calendar

internal fun RecognitionHistoryRecordDb.toRecord(): RecognitionHistoryRecord = RecognitionHistoryRecord(
    id = id,
    trackingId = trackingId,
    userImage = userImage,
    recognitionResultsIds = serverObjectIds.split("|"),
    date = Calendar.getInstance().apply {
        // The Calendar starts in the default time zone, and only the stored instant is restored.
        timeInMillis = date
    }
)
