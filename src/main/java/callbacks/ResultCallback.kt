package callbacks

import app.crop.CompressionParams
import app.recognition.model.MineralQuery

/** Schedules the background upload of a recognition's full-size image. */
interface ResultCallback {
    fun onEvent(trackingTs: MineralQuery, imagePath: String, maxImageSize: Int, compressionParams: CompressionParams)
}
