package search.popular.group

import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import rock.identifier.app.StandInBackendTest
import rock.identifier.app.awaitMain
import rock.identifier.app.openSearchScreen
import rock.identifier.core.ui.view.subs.FloatingSubscriptionBanner
import rock.identifier.features.rock_info.ui.VelvaDexFragment
import rock.identifier.features.search.ui.popular.group.RocksPopularGroupFragment
import rock.identifier.stone.gem.crystal.mineral.R

/**
 * A popular group as the search screen opens it: the zodiac group's rocks from the stand-in, a
 * sign chip narrows them to that sign's rocks, and a result opens the rock's profile; the floating
 * banner opens the paywall.
 */
@RunWith(RobolectricTestRunner::class)
class RocksPopularGroupTest : StandInBackendTest() {

    @Test
    fun zodiacGroupFiltersBySignAndOpensTheProfile() {
        val navHost = openZodiacGroup()
        val view = navHost.childFragmentManager.primaryNavigationFragment!!.requireView()
        val results = view.findViewById<RecyclerView>(R.id.searchResultsList)!!
        val chips = view.findViewById<RecyclerView>(R.id.tagsList)!!
        // Zodiac: amethyst and citrine; "All" and the 12 signs.
        awaitMain { results.adapter!!.itemCount == 2 && chips.adapter!!.itemCount == 13 }

        // Pisces (the last chip) leaves amethyst alone.
        chips.scrollToPosition(12)
        awaitMain { chips.findViewHolderForAdapterPosition(12) != null }
        chips.findViewHolderForAdapterPosition(12)!!.itemView.performClick()
        awaitMain { results.adapter!!.itemCount == 1 && results.findViewHolderForAdapterPosition(0) != null }

        results.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        awaitMain { navHost.childFragmentManager.primaryNavigationFragment is VelvaDexFragment }
        val profile = navHost.childFragmentManager.primaryNavigationFragment as VelvaDexFragment
        assertEquals("amethyst", profile.viewModel.args.rockServerObjectId)
    }

    @Test
    fun floatingBannerOpensThePaywall() {
        val navHost = openZodiacGroup()

        val card = navHost.childFragmentManager.primaryNavigationFragment!!.requireView()
            .requireViewById<FloatingSubscriptionBanner>(R.id.floatingSubscriptionBanner).cardView
        // The idle banner shows its card as laid out, not as an invisible tap target.
        awaitMain { card.isShown && card.alpha == 1f }
        card.performClick()
        awaitMain { navHost.navController.currentDestination?.id == R.id.snDynamicSubscriptionFragment }
    }

    /** The search screen, then its first popular group (zodiac); returns the app's NavHost. */
    private fun openZodiacGroup(): NavHostFragment {
        val navHost = openSearchScreen()
        val groups = navHost.childFragmentManager.primaryNavigationFragment!!.requireView()
            .findViewById<RecyclerView>(R.id.popularGroupsList)!!
        awaitMain { groups.findViewHolderForAdapterPosition(0) != null }
        groups.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        awaitMain { navHost.childFragmentManager.primaryNavigationFragment is RocksPopularGroupFragment }
        return navHost
    }
}
