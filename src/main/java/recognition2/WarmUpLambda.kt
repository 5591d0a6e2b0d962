/*
 * Prepares the image remote data source concurrently, setting its priority one above the Android
 * config level with the enabled flag while clearing it.
 */
package recognition2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal class WarmUpLambda(
    private val repository: RockRecognitionRepositoryImpl,
    private val config: RecognitionConfigResult.Remote
) {
    /**
     * The list holds one Unit per task, and awaitAll fails if either task fails.
     */
    suspend fun invoke(scope: CoroutineScope): List<Unit> = awaitAll(
        scope.async {
            repository.recognitionImageRemoteDataSource.setPriority(
                config.androidConfig.level + 1, config.androidConfig.enabled
            )
        },
        scope.async {
            repository.recognitionImageRemoteDataSource.clear()
        }
    )
}
