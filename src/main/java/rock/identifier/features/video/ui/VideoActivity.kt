/*
 * Shows a full-screen video player for the id passed in the launching intent's "videoId" extra,
 * which is handed to the view model. onCreate hides the system bars, makes the player's WebViews
 * transparent and ties the player to the activity lifecycle. It then resets the view model's
 * state, initializes the player with a listener that receives this activity, and starts
 * SetupDataCoroutine in the lifecycle scope. Orientation changes resize the player and show or
 * hide the close button. playbackSession is cleared in onDestroy.
 */
package rock.identifier.features.video.ui

import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.get
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.video.SetupDataCoroutine
import app.video.VideoViewModel
import app.video.VideoState
import app.video.YouTubePlayerListenerImpl
import by.kirich1409.viewbindingdelegate.viewBinding
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import extensions.getActivityInsetsController
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import rock.identifier.features.video.ui.databinding.ActivityVideoBinding
import rock.identifier.stone.gem.crystal.mineral.R

class VideoActivity : AppCompatActivity() {

    val binding by viewBinding(ActivityVideoBinding::bind)


    /**
     * The id becomes the view model factory's parameter; if the extra is absent, null is passed.
     */
    val viewModel: VideoViewModel by viewModel {
        parametersOf(intent.getStringExtra("videoId"))
    }

    var pendingLoad = false
    var playbackSession: YouTubePlayer? = null

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateLayoutForOrientation(newConfig.orientation)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets content draw behind the system bars, which the immersive hidden-bar layout below
        // relies on.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContentView(R.layout.activity_video)

        // Immersive playback: system bars hidden, revealed transiently by swipe
        getActivityInsetsController(this).run {
            systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            hide(WindowInsetsCompat.Type.systemBars())
        }

        binding.youtubePlayerView.run {
            // Runs before initialize below, on the player view itself, so any WebView nested
            // anywhere inside it gets a transparent background.
            disableWebViewBackground(binding.youtubePlayerView)
            lifecycle.addObserver(this)
        }

        binding.closeBtn.setOnClickListener { finish() }

        viewModel.initialized.value = false
        // Every other state becomes Loading, but an Error already held by the view model is kept.
        viewModel.state.update { if (it is VideoState.Error) it else VideoState.Loading }
        pendingLoad = false


        val listener = YouTubePlayerListenerImpl(activity = this)
        binding.youtubePlayerView.initialize(listener)


        // Launched in lifecycleScope, so the setup work is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch {
            SetupDataCoroutine(activity = this@VideoActivity).setupData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        playbackSession = null
    }

    /**
     * Only landscape and portrait are handled; any other orientation value leaves the layout
     * unchanged.
     */
    fun updateLayoutForOrientation(orientation: Int) {
        when (orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                binding.youtubePlayerView.matchParent()
                binding.closeBtn.isVisible = false

            }

            Configuration.ORIENTATION_PORTRAIT -> {
                binding.youtubePlayerView.wrapContent()
                binding.closeBtn.isVisible = true
            }
        }
    }

    companion object {
        // Makes every WebView inside the given view tree transparent
        fun disableWebViewBackground(view: ViewGroup) {
            // Nested ViewGroups are searched by recursion, so the search reaches every level of
            // the tree.
            for (i in 0 until view.childCount) {
                when (val child = view[i]) {
                    is WebView -> child.setBackgroundColor(Color.TRANSPARENT)
                    is ViewGroup -> disableWebViewBackground(child)
                }
            }
        }
    }
}
