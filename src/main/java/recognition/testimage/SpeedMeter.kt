package recognition.testimage

/** Times encoding the bundled test image on this device. */
interface SpeedMeter {
    suspend fun getTimeMsCompressTestImage(): Long
}
