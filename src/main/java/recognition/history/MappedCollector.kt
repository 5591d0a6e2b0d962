/*
 * Converts each emitted list of database history rows into domain records and passes the converted
 * list on to a wrapped collector. MappedRecordFlow installs it as the collector of its upstream
 * flow, so each upstream emission produces exactly one mapped emission.
 */
package recognition.history

import app.db.objectinfo.RecognitionHistoryRecordWithVelvaDexDb
import app.recognition.model.RecognitionHistoryRecordWithVelvaDex
import app.zodiac.toModel
import kotlinx.coroutines.flow.FlowCollector
import java.util.Calendar

class MappedCollector<T : List<RecognitionHistoryRecordWithVelvaDexDb>>(
    private val collector: FlowCollector<List<RecognitionHistoryRecordWithVelvaDex>>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Splitting on "|" reverses the join in saveRecord; an empty id string yields a
        // one-element list holding an empty string.
        collector.emit(value.map {
            RecognitionHistoryRecordWithVelvaDex(
                id = it.record.id,
                trackingId = it.record.trackingId,
                userImage = it.record.userImage,
                recognitionResultsIds = it.record.serverObjectIds.split("|"),
                firstVelvaDex = it.velvaDex?.toModel(),
                date = Calendar.getInstance().apply { timeInMillis = it.record.date }
            )
        })
    }
}
