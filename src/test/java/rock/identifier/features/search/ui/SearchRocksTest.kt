/*
 * Drives the search screen opened by openSearchScreen. An empty query shows five popular groups,
 * and a two-letter query switches to the results list. A tapped result navigates to
 * VelvaDexFragment. The second test checks that a back press with a query set clears it and keeps
 * the screen, returning to the groups.
 */
package rock.identifier.features.search.ui

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import rock.identifier.app.StandInBackendTest
import rock.identifier.app.awaitMain
import rock.identifier.app.openSearchScreen
import rock.identifier.features.rock_info.ui.VelvaDexFragment
import rock.identifier.stone.gem.crystal.mineral.R

/**
 * Search as the app opens it: the popular groups while the query is empty, a query's paged
 * results from the stand-in with the "N found" header, and a result opens the rock's profile.
 */
@RunWith(RobolectricTestRunner::class)
class SearchRocksTest : StandInBackendTest() {

    @Test
    fun queryFindsQuartzAndOpensItsProfile() {
        val navHost = openSearchScreen()
        val view = navHost.childFragmentManager.primaryNavigationFragment!!.requireView()
        val groups = view.findViewById<RecyclerView>(R.id.popularGroupsList)!!
        awaitMain { groups.adapter!!.itemCount == 5 }

        // Two characters is the shortest query the paging source sends on; with a single letter
        // the results would stay empty.
        view.findViewById<EditText>(R.id.searchInput)!!.setText("qu")
        val results = view.findViewById<RecyclerView>(R.id.searchResultsList)!!
        // The wait needs both a count of one and a bound first holder, because the click below
        // uses that holder's view.
        awaitMain { results.adapter!!.itemCount == 1 && results.findViewHolderForAdapterPosition(0) != null }
        awaitMain { view.findViewById<TextView>(R.id.resultsHeader)!!.text.toString() == "1 rock found" }

        results.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        awaitMain { navHost.childFragmentManager.primaryNavigationFragment is VelvaDexFragment }
        val profile = navHost.childFragmentManager.primaryNavigationFragment as VelvaDexFragment
        // The profile's args must carry the server object id of the tapped result.
        assertEquals("quartz", profile.viewModel.args.rockServerObjectId)
    }

    @Test
    fun backClearsTheQueryAndItsField() {
        val navHost = openSearchScreen()
        val screen = navHost.childFragmentManager.primaryNavigationFragment!!
        val input = screen.requireView().findViewById<EditText>(R.id.searchInput)!!
        input.setText("qu")
        awaitMain { screen.requireView().findViewById<View>(R.id.searchResultsList)!!.isShown }

        // The back press is consumed while a query is set: the groups list shows again and the
        // same EditText is emptied.
        screen.requireActivity().onBackPressedDispatcher.onBackPressed()
        awaitMain { screen.requireView().findViewById<View>(R.id.popularGroupsList)!!.isShown }
        assertEquals("", input.text.toString())
    }
}
