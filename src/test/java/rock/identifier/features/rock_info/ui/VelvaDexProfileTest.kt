package rock.identifier.features.rock_info.ui

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.config2.ApiConfig
import app.dialog2.ImageContent
import app.dialog2.UiText
import app.session.Sync
import extensions.navigateTo
import `in`.resolve
import kotlinx.coroutines.runBlocking
import model.UnitSystem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import results.NavigationToVelvaDexFactory
import results.RockKind
import rock.identifier.app.StandInBackendTest
import rock.identifier.app.awaitMain
import rock.identifier.app.launchMainScreen
import rock.identifier.stone.gem.crystal.mineral.R

/**
 * The rock profile opened through the app's own navigation command: its rows come from the
 * stand-in's content, the density in the user's unit system, and a description tap keeps the
 * expanded flag in the shown rows.
 */
@RunWith(RobolectricTestRunner::class)
class VelvaDexProfileTest : StandInBackendTest() {

    private fun openProfile(rockId: String): VelvaDexFragment {
        val main = launchMainScreen()
        val navHost = main.requireActivity().supportFragmentManager
            .findFragmentById(R.id.fragmentContainer) as NavHostFragment
        val command = GlobalContext.get().get<NavigationToVelvaDexFactory>().create(rockId, RockKind.SEARCH)
        navHost.navController.navigateTo(command)
        awaitMain { navHost.childFragmentManager.primaryNavigationFragment is VelvaDexFragment }
        val fragment = navHost.childFragmentManager.primaryNavigationFragment as VelvaDexFragment
        awaitMain { fragment.viewModel.elements.value.profileItems.size > 5 }
        return fragment
    }

    private fun densityText(fragment: VelvaDexFragment): String {
        val context = RuntimeEnvironment.getApplication()
        val density = fragment.viewModel.elements.value.profileItems
            .filterIsInstance<CyvaVexItemUi.GemologyInfo>()
            .first { (it.title as UiText.TextRes).resId == R.string.rock_profile_gemology_density }
        return density.value.resolve(context).toString()
    }

    /** The row of the first item that [isRow] picks, once the list shows the current rows. */
    private fun row(fragment: VelvaDexFragment, isRow: (CyvaVexItemUi) -> Boolean): View {
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        // The adapter diffs on a background thread, so its rows can lag behind the state.
        awaitMain { (list.adapter as ListAdapter<*, *>).currentList == fragment.viewModel.elements.value.profileItems }
        val position = fragment.viewModel.elements.value.profileItems.indexOfFirst(isRow)
        list.scrollToPosition(position)
        awaitMain { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun profileShowsTheRockAndKeepsAnExpandedDescription() {
        runBlocking { GlobalContext.get().get<Sync>().setMeasureUnits(UnitSystem.METRIC) }
        val fragment = openProfile("quartz")
        val items = fragment.viewModel.elements.value.profileItems
        assertEquals(UiText.TextString("Quartz"), (items.first() as CyvaVexItemUi.Title).title)
        // Similar rocks come with their own request.
        awaitMain { fragment.viewModel.elements.value.profileItems.any { it is CyvaVexItemUi.SimilarRocks } }
        assertEquals("2.65 g/cm³", densityText(fragment))

        // The description row on screen: a tap expands it, and the rows keep the new flag.
        row(fragment) { it is CyvaVexItemUi.DescriptionV2 }.performClick()
        awaitMain {
            fragment.viewModel.elements.value.profileItems
                .filterIsInstance<CyvaVexItemUi.DescriptionV2>().single().expanded
        }
    }

    @Test
    fun imperialUserSeesTheDensityInPoundsPerCubicFoot() {
        runBlocking { GlobalContext.get().get<Sync>().setMeasureUnits(UnitSystem.IMPERIAL) }
        val fragment = openProfile("quartz")
        // 2.65 g/cm³ × 62.42796 = 165.43 lb/ft³
        assertEquals("165.43 lb/ft³", densityText(fragment))
    }

    @Test
    fun profileImageComesFromTheStandInCdnAndAColourTapShowsItsNameInABalloon() {
        val fragment = openProfile("jasper")
        // The rock's server path goes to the CDN with the large size.
        awaitMain { fragment.viewModel.content.value is VelvaDexState2.Content }
        val image = (fragment.viewModel.content.value as VelvaDexState2.Content).rockImage as ImageContent.ImageComplex
        assertEquals(
            System.getProperty(ApiConfig.CDN_URL_PROPERTY) + "/obj-image/wiki/jasper?size=Lx3",
            image.imageSource.largeUrl()
        )

        // A tap on the colour card shows the colour's name in a balloon window.
        row(fragment) { it is CyvaVexItemUi.GemologyColorInfo }
            .findViewById<ViewGroup>(R.id.colorsContainer)!!.getChildAt(0).performClick()
        val windows = Shadow.extract<ShadowWindowManagerImpl>(fragment.requireActivity().windowManager)
        fun texts(view: View): List<CharSequence> = when (view) {
            is TextView -> listOf(view.text)
            is ViewGroup -> view.children.flatMap { texts(it) }.toList()
            else -> emptyList()
        }
        awaitMain {
            windows.views.filter { it !== fragment.requireActivity().window.decorView }
                .any { texts(it).any { text -> text.toString() == "Red" } }
        }
    }
}
