package app.recognition.model

/** Speed test of a recognition session, in ms: encoding the test image, uploading test bytes (-1: failed). */
data class SpeedTestResult(var compressMs: Long, var uploadMs: Long = -1L)
