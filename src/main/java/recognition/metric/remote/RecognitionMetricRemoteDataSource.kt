/*
 * Contract for attaching a typed metric value to one recognition query.
 */
package recognition.metric.remote

import app.recognition.model.MetricKey
import app.recognition.model.MineralQuery

interface RecognitionMetricRemoteDataSource {

    suspend fun <T : Any> addMetric(trackingTs: MineralQuery, key: MetricKey<T>, value: T)
}
