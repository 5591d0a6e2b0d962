package recognition2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import app.recognition.model.SpeedTestResult

class RunSpeedTestLambda(
    private val repository: RockRecognitionRepositoryImpl
) {
    suspend fun invoke(scope: CoroutineScope): SpeedTestResult {
        val result = SpeedTestResult(0)

        // Both measurements run concurrently and set different fields of the same result. awaitAll
        // waits for both and rethrows the first failure.
        awaitAll(
            scope.async {
                result.speed = repository.recognitionTestImageLocalDataSource.measure()
            },
            scope.async {
                result.queueSize = repository.recognitionImageRemoteDataSource.getSize()
            }
        )

        return result
    }
}
