/*
 * Navigates from the main screen to the gallery through the command from the Koin-provided
 * factory. It then steps the pager with its buttons and reads the position label after each tap.
 * Every check goes through awaitMain, so the label is polled rather than read once. Closing must
 * pop back to the main fragment.
 */
package rock.identifier.features.gallery.ui

import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import app.dialog2.ImageContent
import extensions.navigateTo
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import results.NavigationToGalleryFactory
import rock.identifier.app.StandInBackendTest
import rock.identifier.app.awaitMain
import rock.identifier.app.launchMainScreen
import rock.identifier.stone.gem.crystal.mineral.R

/** The full-screen image pager: opens at the given image, steps with next and previous, closes. */
@RunWith(RobolectricTestRunner::class)
class GalleryTest : StandInBackendTest() {

    @Test
    fun pagerStepsThroughTheImagesAndCloses() {
        val main = launchMainScreen()
        val navHost = main.requireActivity().supportFragmentManager
            .findFragmentById(R.id.fragmentContainer) as NavHostFragment
        val images = listOf(
            ImageContent.ImageRes(R.drawable.img_rock_placeholder_big),
            ImageContent.ImageRes(R.drawable.img_rock_placeholder_medium),
        )
        // Starts at index 1 of two images, and the label shows that index one-based over the
        // count, so the first expected text is 2/2.
        navHost.navController.navigateTo(GlobalContext.get().get<NavigationToGalleryFactory>().create(1, images))
        awaitMain { navHost.childFragmentManager.primaryNavigationFragment is GalleryFragment }
        val view = navHost.childFragmentManager.primaryNavigationFragment!!.requireView()
        val position = view.findViewById<TextView>(R.id.currentPosition)!!
        awaitMain { position.text.toString() == "2/2" }

        // Previous from the second image gives 1/2, and next returns to 2/2, so each button moves
        // exactly one image.
        view.findViewById<android.view.View>(R.id.previousBtn)!!.performClick()
        awaitMain { position.text.toString() == "1/2" }
        view.findViewById<android.view.View>(R.id.nextBtn)!!.performClick()
        awaitMain { position.text.toString() == "2/2" }

        view.findViewById<android.view.View>(R.id.closeBtn)!!.performClick()
        // Close must leave the gallery destination and land back on mainFragment.
        awaitMain { navHost.navController.currentDestination?.id == R.id.mainFragment }
    }
}
