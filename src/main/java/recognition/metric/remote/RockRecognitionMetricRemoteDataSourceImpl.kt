/*
 * Collects timing and quality metrics for one recognition query at a time and uploads them once
 * complete. addMetric stores each value under a mutex in a pending Metrics map tied to its query.
 * When the map holds nine distinct keys, sendMetrics reads them back by typed key, logs derived
 * durations and posts them through RecognitionRemoteApiManager. A value for a different query
 * starts a new set and drops the earlier one.
 */
package recognition.metric.remote

import api.manager.RecognitionRemoteApiManager
import api.request.MetricData
import app.logging.Logger
import app.capture.ui.ImageSource
import app.recognition.model.MetricKey
import app.recognition.model.MineralQuery
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class RockRecognitionMetricRemoteDataSourceImpl(
    private val recognitionRemoteApiManager: RecognitionRemoteApiManager,
) : RecognitionMetricRemoteDataSource {

    /**
     * Serialises addMetric so pendingMetrics is read, filled and cleared as one step; the upload
     * also runs while this lock is held, so other calls wait for it.
     */
    private val mutex = Mutex()

    private var pendingMetrics: Metrics? = null

    override suspend fun <T : Any> addMetric(trackingTs: MineralQuery, key: MetricKey<T>, value: T) {
        mutex.withLock {
            // Keeps the pending set only if it belongs to the same query; otherwise a new empty
            // set starts and the values already collected are lost.
            val metrics = pendingMetrics?.takeIf { it.trackingTs == trackingTs }
                ?: Metrics(trackingTs = trackingTs)
            val log = "addMetric: $key = $value"
            Logger.tag("RecognitionMetrics").debug(log)
            // Repeating a key overwrites its value, so the size check below counts distinct keys,
            // not calls.
            metrics.values[key] = value
            pendingMetrics = metrics
            // metrics are sent once all nine keys have been collected
            if (metrics.values.size == 9) {
                sendMetrics(metrics)
                // Not reached if sendMetricData throws, so in that case the full set stays
                // pending.
                pendingMetrics = null
            }
        }
    }

    private suspend fun sendMetrics(metrics: Metrics) {
        val quality = metrics.value(MetricKey.QualityKey).toInt()
        val cameraSource = when (metrics.value(MetricKey.SourceKey)) {
            ImageSource.CAMERA -> MetricData.MetricSource.CAMERA

            ImageSource.GALLERY -> MetricData.MetricSource.GALLERY
        }
        val flag = metrics.value(MetricKey.FlagKey)
        val trackingTs = metrics.value(MetricKey.TrackingKey)
        val readyForUploadTs = metrics.value(MetricKey.ReadyForUploadKey)
        val elapsedTs = metrics.value(MetricKey.ElapsedKey)
        val gotResultTs = metrics.value(MetricKey.GotResultKey)
        val wikiImageTs = metrics.value(MetricKey.WikiImageKey)
        val totalTs = metrics.value(MetricKey.TotalTimeKey)
        val metricData = MetricData(
            quality,
            cameraSource,
            flag,
            trackingTs,
            readyForUploadTs,
            elapsedTs,
            gotResultTs,
            wikiImageTs,
            totalTs
        )
        // Durations are differences between stamps, e.g. trackingTs 1000 and readyForUploadTs 1250
        // log readyForUploadTime=250.
        val message = """
                sendMetrics
                src=$cameraSource
                quality=$quality
                readyForUploadTime=${readyForUploadTs - trackingTs}
                gotResultTime=${gotResultTs - readyForUploadTs}
                wikiImageTime=${wikiImageTs - gotResultTs}
                totalTime=${totalTs - trackingTs}
                """
        Logger.tag("RecognitionMetrics").verbose(message)
        recognitionRemoteApiManager.sendMetricData(
            trackingId = metrics.trackingTs.timestamp,
            metricData = metricData,
        )
    }

    private class Metrics(val trackingTs: MineralQuery) {

        val values = LinkedHashMap<MetricKey<*>, Any>()

        /**
         * Casts the stored value to the key's type parameter.
         */
        fun <T : Any> value(key: MetricKey<T>): T {
            @Suppress("UNCHECKED_CAST")
            return values[key] as T
        }

        override fun toString(): String {
            return values.toString()
        }
    }
}
