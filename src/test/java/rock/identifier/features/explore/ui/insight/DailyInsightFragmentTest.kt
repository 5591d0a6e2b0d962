package rock.identifier.features.explore.ui.insight

import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import rock.identifier.app.StandInBackendTest
import rock.identifier.app.awaitMain
import rock.identifier.app.launchMainScreen
import rock.identifier.stone.gem.crystal.mineral.R

/**
 * The daily insight opened by its graph id with its arguments, as its own trending-tag click
 * does: the rock's content from the stand-in on screen, and a trending tag opens the insight of
 * that rock.
 */
@RunWith(RobolectricTestRunner::class)
class DailyInsightFragmentTest : StandInBackendTest() {

    private fun shownInsight(navHost: NavHostFragment, title: String): DailyInsightFragment {
        awaitMain {
            (navHost.childFragmentManager.primaryNavigationFragment as? DailyInsightFragment)
                ?.view?.findViewById<TextView>(R.id.titleText)?.text?.toString() == title
        }
        return navHost.childFragmentManager.primaryNavigationFragment as DailyInsightFragment
    }

    private fun RecyclerView.textAt(position: Int): TextView {
        scrollToPosition(position)
        awaitMain { findViewHolderForAdapterPosition(position) != null }
        return findViewHolderForAdapterPosition(position)!!.itemView as TextView
    }

    @Test
    fun insightShowsTheRockAndATrendingTagOpensItsInsight() {
        val navHost = launchMainScreen().requireActivity().supportFragmentManager
            .findFragmentById(R.id.fragmentContainer) as NavHostFragment
        navHost.navController.navigate(R.id.trendingTagsGraph, DailyInsightFragment.createArgs("quartz"))

        val list = shownInsight(navHost, "Quartz").requireView().findViewById<RecyclerView>(R.id.contentList)!!
        assertTrue(list.textAt(0).text.startsWith("Quartz is a hard, crystalline mineral"))
        // Below the texts: the header, the rock's profile, then its similar rocks as tags.
        awaitMain { list.adapter!!.itemCount > 3 }
        val last = list.adapter!!.itemCount - 1
        assertEquals("#Citrine", list.textAt(last).text.toString())
        list.textAt(last - 1).performClick()

        val next = shownInsight(navHost, "Amethyst")
        assertEquals(R.id.dailyInsightFragment, navHost.navController.currentDestination?.id)
        assertEquals("amethyst", next.requireArguments().getParcelable<DailyInsightContentArgs>("DailyInsightContentArgs")?.contentId)
    }
}
