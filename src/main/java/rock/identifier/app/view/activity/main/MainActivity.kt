/*
 * Hosts the main navigation screen. It installs the splash screen, inflates the main nav graph,
 * lets StartViewModel adjust the graph before attaching it, then launches coroutines that collect
 * navigation commands and set up data. Banner state and resume events go to MainViewModel, and
 * destination changes go to DestinationChangedListener.
 */
package rock.identifier.app.view.activity.main

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import banner.BannerStateOwner
import app.insets.NavigationBarColorHelper
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import mainscreen.ContentPreDrawListener
import app.main.DestinationChangedListener
import app.main.MainViewModel
import app.main.NavigationCommandsCollector
import app.main.SetupDataCoroutine
import app.main.StartViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import rock.identifier.stone.gem.crystal.mineral.R

class MainActivity : AppCompatActivity(),
    BannerStateOwner {

    internal val mainViewModel: MainViewModel by viewModel()

    internal val startViewModel: StartViewModel by viewModel()

    /**
     * Not synchronized, so read it only on the main thread after setContentView has created the
     * NavHostFragment.
     */
    internal val navController by lazy(LazyThreadSafetyMode.NONE) {
        (supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment).navController
    }

    override val bannerShowingState
        get() = mainViewModel.bannerShowingState

    private val destinationListener = DestinationChangedListener(this)

    internal val activityHelper by lazy(LazyThreadSafetyMode.NONE) { NavigationBarColorHelper { this } }

    override fun onCreate(savedInstanceState: Bundle?) {

        // Must run before super.onCreate so the splash screen applies to this launch.
        installSplashScreen()

        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContentView(R.layout.activity_main)

        // Start work runs only on a fresh launch, not when the activity is recreated from saved
        // state.
        if (savedInstanceState == null) {
            startViewModel.onCreate()
        }

        val content = findViewById<View>(android.R.id.content)!!
        // Registered on the root content view, so it is called before each frame is drawn.
        content.viewTreeObserver.addOnPreDrawListener(ContentPreDrawListener(this, content))

        with(navController) {

            val navGraph = navInflater.inflate(R.navigation.nav_graph_main)
            // Blocks the main thread until setupNavGraph returns, because the graph must be final
            // before setGraph picks its start destination.
            runBlocking {
                startViewModel.setupNavGraph(navGraph)
            }
            // The start destination receives no arguments.
            setGraph(navGraph, null)
        }
        navController.addOnDestinationChangedListener(destinationListener)
        // Both coroutines are tied to lifecycleScope and are cancelled when the activity is
        // destroyed.
        lifecycleScope.launch {
            NavigationCommandsCollector(this@MainActivity).collectNavigationCommands()
        }
        lifecycleScope.launch {
            SetupDataCoroutine(this@MainActivity).setupData()
        }

    }

    override fun onResume() {
        super.onResume()
        mainViewModel.onResume()
    }

    companion object {

        private const val DEFAULT_INDEX = 0
    }
}
