/*
 * A suspend-only contract in which every call names its recognition by a MineralQuery; identify
 * and fetchResult wrap their outcome in a Result, while deleteRecognition returns nothing to
 * check.
 */
package recognition.mapping

import app.camera4.CameraInfo
import app.recognition.model.CommonConfig
import app.recognition.model.MineralQuery
import app.recognition.model.RecognitionContent
import app.recognition.model.SpeedTestResult

/** The recognizer's session calls: config, result and cancel. */
interface RecognitionRemoteSource {
    suspend fun identify(query: MineralQuery, appVersion: String, speedTest: SpeedTestResult, cameraInfo: CameraInfo?): Result<CommonConfig>

    suspend fun fetchResult(query: MineralQuery, fragments: Int, prem: Boolean): Result<RecognitionContent>

    suspend fun deleteRecognition(query: MineralQuery)
}
