package rock.identifier.app

import android.Manifest
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.collections.items.CollectionItemFactory
import app.history.MineralRepository
import app.module.getIdentificationScope
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import recognition.RecognitionDataSource
import recognition.RecognitionState
import rock.identifier.stone.gem.crystal.mineral.R

/**
 * Identification as on a phone: the camera button, the camera screen (CameraX stand-in), crop,
 * recognition against the stand-in backend, result state and history. Native graphics, so the
 * photos have real pixels for the backend to judge.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class IdentificationTest : StandInBackendTest() {

    @Test
    fun cameraButtonCaptureAndCropRecogniseThePhotoAndTheHistoryListsIt() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        resultPagesWithoutProfilePage()
        val main = launchMainScreen()
        val navHost = main.parentFragment as NavHostFragment
        main.requireView().requireViewById<View>(R.id.cameraBtn).performClick()
        awaitMain { navHost.navController.currentDestination?.id == R.id.captureRockFragment }
        awaitMain { currentScreen(navHost).view?.isShown == true }

        currentScreen(navHost).requireView().requireViewById<View>(R.id.captureBtn).performClick()
        awaitMain { navHost.navController.currentDestination?.id == R.id.cropRockImageFragment }
        awaitMain { currentScreen(navHost).view?.findViewById<View>(R.id.cropImageView)?.let { it.width > 0 } == true }
        // The photo shows once Glide has loaded it; the crop button does nothing before.
        val crop = currentScreen(navHost).requireView()
        awaitMain {
            crop.requireViewById<View>(R.id.cropBtn).performClick()
            navHost.navController.currentDestination?.id == R.id.rockIdentificationResultFragment
        }

        val recognition = getIdentificationScope().get<RecognitionDataSource>()
        awaitMain { recognition.observeRecognitions().value !is RecognitionState.Loading }
        val state = recognition.observeRecognitions().value
        assertTrue("$state ${(state as? RecognitionState.Error)?.throwable?.stackTraceToString()}", state is RecognitionState.Success)
        state as RecognitionState.Success
        assertTrue(state.content.items.isNotEmpty())
        val history = runBlocking { GlobalContext.get().get<MineralRepository>().listMinerals() }
        assertEquals(state.query.timestamp, history.single().trackingId)
    }

    private fun currentScreen(navHost: NavHostFragment): Fragment =
        navHost.childFragmentManager.primaryNavigationFragment!!

    /** The rock profile page (its own issue) may not be in the graph yet: plain pages stand in. */
    private fun resultPagesWithoutProfilePage() {
        val koin = GlobalContext.getOrNull()
        if (koin?.getOrNull<CollectionItemFactory>() == null) {
            loadKoinModules(module { factory { CollectionItemFactory { _, _, _, _, _, _ -> Fragment() } } })
        }
    }
}
