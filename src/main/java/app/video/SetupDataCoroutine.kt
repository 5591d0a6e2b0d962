/*
 * Binds the video screen to its view model. While the activity is at least started, two coroutines
 * collect the state flow and the readiness flow; they stop below started and restart on the next
 * start. A Video state passes its id to the player session once, guarded by the activity's
 * pendingLoad flag. An Error state clears that flag and shows one blocking dialog that finishes
 * the activity when dismissed. setupData suspends until the lifecycle is destroyed, so it must be
 * called from a coroutine.
 */
package app.video

import android.app.Dialog
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.dialog2.ErrorMessage
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.launch
import rock.identifier.features.video.ui.VideoActivity
import rock.identifier.stone.gem.crystal.mineral.R

class SetupDataCoroutine(private val activity: VideoActivity) {

    /**
     * Kept across emissions so a second error does not open another dialog over one already
     * showing.
     */
    private var errorDialog: Dialog? = null

    suspend fun setupData() {
        activity.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            launch {
                activity.viewModel.stateFlow.collect { state ->
                    when (state) {
                        VideoState.Loading -> Unit
                        is VideoState.Video -> {
                            val videoId = state.videoId

                            val player = activity.playbackSession
                            // Until the player session has been set, Video states load nothing.
                            if (player != null) {
                                // pendingLoad stays true after the first load, so repeated Video
                                // states or restarted collection do not reload; only an Error
                                // state resets it.
                                if (!activity.pendingLoad) {
                                    activity.pendingLoad = true

                                    val playing = activity.lifecycle.currentState == Lifecycle.State.RESUMED

                                    // Loads (plays) when resumed, otherwise only cues the video.
                                    if (playing) player.loadVideo(videoId, 0f) else player.cueVideo(videoId, 0f)
                                }

                                // The layout is refreshed for the current orientation on every
                                // Video state, even when no load happens.
                                activity.resources?.let {
                                    activity.updateLayoutForOrientation(it.configuration.orientation)
                                }
                            }
                        }

                        is VideoState.Error -> {
                            activity.pendingLoad = false

                            val errorMessage = ErrorMessage.fromThrowable(state.throwable)

                            // Skips only this emission; pendingLoad has already been cleared
                            // above.
                            if (errorDialog?.isShowing == true) return@collect

                            // Not cancelable, so back presses and outside taps cannot close it;
                            // any dismissal finishes the activity through the listener.
                            errorDialog = MaterialAlertDialogBuilder(activity, 0).apply {
                                setTitle(errorMessage.titleRes)
                                setMessage(errorMessage.messageRes)
                                setPositiveButton(R.string.ok, OkClickListener())
                                setCancelable(false)
                                setOnDismissListener(FinishOnDismissListener(activity))
                            }.create().also { it.show() }
                        }
                    }
                }
            }
            launch {
                // The no-connection label is visible whenever the view model reports not ready.
                activity.viewModel.readyState.collect { ready ->
                    activity.binding.noInternetConnectionLabel.visibility = if (!ready) View.VISIBLE else View.GONE
                }
            }
        }
    }

}
