/*
 * Passes a timestamp and metric data straight to rockIdServiceApi.sendMetric.
 */
package api.manager

import api.request.MetricData

internal suspend fun RecognitionRemoteApiManagerImpl.sendMetrics(timestamp: Long, metrics: MetricData) {
    return rockIdServiceApi.sendMetric(timestamp, metrics)
}
