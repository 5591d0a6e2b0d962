package app.recognition.model

import app.capture.ui.ImageSource

/** The nine values of one recognition's metric, each with its value type. */
sealed class MetricKey<T : Any> {
    data object QualityKey : MetricKey<Int>()
    data object SourceKey : MetricKey<ImageSource>()
    data object FlagKey : MetricKey<Boolean>()
    data object TrackingKey : MetricKey<Long>()
    data object ReadyForUploadKey : MetricKey<Long>()
    data object ElapsedKey : MetricKey<Long>()
    data object GotResultKey : MetricKey<Long>()
    data object WikiImageKey : MetricKey<Long>()
    data object TotalTimeKey : MetricKey<Long>()
}
