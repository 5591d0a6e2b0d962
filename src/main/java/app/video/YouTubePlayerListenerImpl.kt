/*
 * Feeds player callbacks into the activity's view model. An error is logged and becomes an Error
 * state holding an IllegalStateException named after the player error. On readiness, the player
 * becomes the activity's playback session and the view model is marked initialized.
 */
package app.video

import kotlinx.coroutines.flow.update
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerError
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import app.logging.Logger
import rock.identifier.features.video.ui.VideoActivity

class YouTubePlayerListenerImpl(
    private val activity: VideoActivity,
) : AbstractYouTubePlayerListener() {

    override fun onError(
        youTubePlayer: YouTubePlayer,
        error: PlayerError,
    ) {
        Logger.broadcaster.error("YouTubePlayerListener: onError: ${error.name}")

        val exception = IllegalStateException("YoutubePlayerView error: ${error.name}")
        // Replaces whatever state was current, so an error overrides a Video state.
        activity.viewModel.state.update {
            VideoState.Error(
                throwable = exception,
            )
        }
    }

    override fun onReady(youTubePlayer: YouTubePlayer) {
        activity.playbackSession = youTubePlayer
        activity.viewModel.initialized.value = true
    }
}
