/*
 * Models the outcome of loading recognition config: a Remote result carrying common and Android
 * settings, one of several Failure kinds, or NoConfig.
 */
package recognition2

import app.recognition.model.CommonConfig

sealed class RecognitionConfigResult {

    /**
     * The recognition lambdas read androidConfig.level and enabled from this.
     */
    data class Remote(
        val commonConfig: CommonConfig,
        val androidConfig: CommonConfig.PlatformConfig.AndroidConfig
    ) : RecognitionConfigResult()

    sealed class Failure : RecognitionConfigResult() {
        data object UnsupportedCamera : Failure()

        data object ServerError : Failure()

        data object NoInternetConnection : Failure()

        data object Other : Failure()
    }

    data object NoConfig : RecognitionConfigResult()
}
