/*
 * Exposes a database history flow as a flow of domain records; each collect call collects the
 * upstream through a new MappedCollector.
 */
package recognition.history

import app.db.objectinfo.RecognitionHistoryRecordWithVelvaDexDb
import app.recognition.model.RecognitionHistoryRecordWithVelvaDex
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MappedRecordFlow(private val upstream: Flow<List<RecognitionHistoryRecordWithVelvaDexDb>>) :
    Flow<List<RecognitionHistoryRecordWithVelvaDex>> {

    override suspend fun collect(collector: FlowCollector<List<RecognitionHistoryRecordWithVelvaDex>>) =
        upstream.collect(MappedCollector(collector))
}
