/*
 * Lists the states a video screen can be in: loading, a video id, or an error.
 */
package app.video

sealed class VideoState {
    data object Loading : VideoState()
    data class Video(val videoId: String) : VideoState()
    data class Error(val throwable: Throwable) : VideoState()
}
