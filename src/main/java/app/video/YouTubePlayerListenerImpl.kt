package app.video

import kotlinx.coroutines.flow.update
import listener.AbstractYouTubePlayerListener
import app.logging.Logger
import player.PlayerError
import player.YouTubePlayer
import rock.identifier.features.video.ui.VideoActivity

class YouTubePlayerListenerImpl(
    private val activity: VideoActivity,
) : AbstractYouTubePlayerListener() {

    override fun onError(
        youTubePlayer: YouTubePlayer,
        error: PlayerError,
    ) {
        Logger.e("YouTubePlayerListener: onError: ${error.name}")

        // The player error is wrapped so it reaches the same error dialog as other failures.
        val exception = IllegalStateException("YoutubePlayerView error: ${error.name}")
        activity.viewModel.state.update {
            VideoState.Error(
                throwable = exception,
            )
        }
    }

    override fun onReady(youTubePlayer: YouTubePlayer) {
        // Storing the player lets a later Video state start loading.
        activity.playbackSession = youTubePlayer
        activity.viewModel.initialized.value = true
    }
}
