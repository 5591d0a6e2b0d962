/*
 * Launches the main screen, waits for the sign-in token, builds a quartz result page through the
 * injected factory and attaches it to the activity. It then checks that the page's view model
 * reaches content with a Quartz title, and that the list shows every profile row.
 */
package velvadex.result

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.collections.items.CollectionItemFactory
import app.dialog2.ImageContent
import app.dialog2.UiText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import rock.identifier.app.StandInBackendTest
import rock.identifier.app.awaitMain
import rock.identifier.app.launchMainScreen
import app.crypto.TokenStorage
import rock.identifier.features.rock_info.ui.CyvaVexItemUi
import rock.identifier.features.rock_info.ui.VelvaDexState2
import org.junit.Assert.assertTrue
import rock.identifier.stone.gem.crystal.mineral.R

/** A result page as the result pager gets it from CollectionItemFactory: the rock's profile. */
@RunWith(RobolectricTestRunner::class)
class VelvaDexInResultTest : StandInBackendTest() {

    @Test
    fun resultPageShowsTheRockProfile() {
        val activity = launchMainScreen().requireActivity()
        // The app signs in at start; the page's content requests need its token.
        awaitMain { GlobalContext.get().get<TokenStorage>().getToken() != null }
        // The cast fails with a ClassCastException if the factory returns another page type.
        val page = GlobalContext.get().get<CollectionItemFactory>()
            .create(1L, "quartz", null, ImageContent.NoImage, false, 0) as VelvaDexInResultFragment
        // commitNow attaches the page synchronously, so its view exists before the waits below.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()

        awaitMain { page.viewModel.content.value !is VelvaDexState2.Loading }
        // The state's toString is the failure message, so a failure shows which state was reached.
        assertTrue(page.viewModel.content.value.toString(), page.viewModel.content.value is VelvaDexState2.Content)
        // The similar rocks come with a second request, after the profile's own rows.
        awaitMain { page.viewModel.elements.value.profileItems.any { it is CyvaVexItemUi.SimilarRocks } }
        val items = page.viewModel.elements.value.profileItems
        assertEquals(UiText.TextString("Quartz"), (items.first() as CyvaVexItemUi.Title).title)
        val list = page.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        // The adapter holds one more item than profileItems, so six profile items mean seven rows.
        awaitMain { list.visibility == View.VISIBLE && list.adapter!!.itemCount == items.size + 1 }
    }
}
