/*
 * Measures test-image compression and upload times concurrently in the caller's scope and returns
 * both in one SpeedTestResult.
 */
package recognition2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import app.recognition.model.SpeedTestResult

internal class RunSpeedTestLambda(
    private val repository: RockRecognitionRepositoryImpl
) {
    suspend fun invoke(scope: CoroutineScope): SpeedTestResult {
        // Both async blocks write separate fields of this shared object, and awaitAll makes sure
        // both are set before it is returned.
        val result = SpeedTestResult(0)

        awaitAll(
            scope.async {
                result.compressMs = repository.recognitionTestImageLocalDataSource.getTimeMsCompressTestImage()
            },
            scope.async {
                result.uploadMs = repository.recognitionImageRemoteDataSource.getTimeMsUploadTestImage()
            }
        )

        return result
    }
}
