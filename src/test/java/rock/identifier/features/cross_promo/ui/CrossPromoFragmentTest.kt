/*
 * Launches the main screen, then adds the cross-promo fragment over android.R.id.content with
 * arguments built for PLANTS. It checks the two list rows and the intent that a row tap starts.
 * commitNow attaches the fragment before the waits begin, and Robolectric's activity shadow
 * records the started intent so the test can read it.
 */
package rock.identifier.features.cross_promo.ui

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import rock.identifier.app.StandInBackendTest
import rock.identifier.app.awaitMain
import rock.identifier.app.launchMainScreen
import rock.identifier.core.ui.model.CrossPromoAppUi
import rock.identifier.stone.gem.crystal.mineral.R

/** The cross-promo screen launched alone: it lists the maker's other apps, and a tap opens the app's store page. */
@RunWith(RobolectricTestRunner::class)
class CrossPromoFragmentTest : StandInBackendTest() {

    @Test
    fun listsTheOtherAppsAndOpensTheTappedAppsStorePage() {
        val activity = launchMainScreen().requireActivity()
        // newInstance returns the arguments bundle rather than a fragment, so the bundle is set on
        // a fresh instance.
        val fragment = CrossPromoFragment().apply { arguments = CrossPromoFragment.newInstance(CrossPromoAppUi.PLANTS) }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        awaitMain { fragment.isResumed }

        val list = fragment.requireView().findViewById<RecyclerView>(R.id.list)!!
        // The rows appear only after the list loads, so the count is waited on; the assertion then
        // expects exactly these two names in this order.
        awaitMain { list.childCount == 2 }
        val names = (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
        assertEquals(listOf("Insect identifier", "Coin identifier"), names)

        list.getChildAt(1).performClick()
        // peekNextStartedActivity leaves the intent queued, and nextStartedActivity then takes it
        // for the checks.
        awaitMain { shadowOf(activity).peekNextStartedActivity() != null }
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://play.google.com/store/apps/details?id=example.crosspromo.coins", intent.dataString)
    }
}
