package rock.identifier.features.collections.ui.collection

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.rock.collections.CollectionsQuery
import app.rock.collections.CollectionsStore
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import sync2.SyncVelvaDexInCollectionsAndHistoryUseCase
import java.util.UUID
import rock.identifier.app.StandInBackendTest
import rock.identifier.app.awaitMain
import rock.identifier.app.launchMainScreen
import rock.identifier.features.collections.ui.collection.name.RockCollectionNameDialogFragment
import rock.identifier.stone.gem.crystal.mineral.R

/**
 * The collection screen as a user reaches it: later launch, My Rocks tab.
 */
@RunWith(RobolectricTestRunner::class)
class CollectionScreenTest : StandInBackendTest() {

    // TEMPORARY until the profile screen (issue 11) lands
    @org.junit.Before
    fun profileCommand() {
        org.koin.core.context.loadKoinModules(org.koin.dsl.module {
            factory<results.NavigationToVelvaDexFactory> {
                object : results.NavigationToVelvaDexFactory {
                    override fun create(serverObjectId: String, rockKind: results.RockKind, collectionLocalIdToAdd: java.util.UUID?) = TODO()
                    override fun create(rockInCollectionLocalId: java.util.UUID, serverObjectId: String) =
                        app.dialog2.NavCommand.To(R.id.action_global_to_velvaDexFragment, null)
                }
            }
        })
    }

    @Test
    fun newCollectionFromMyRocksIsNamedListedAndOpened() {
        val main = launchMainScreen()
        main.requireView().requireViewById<BottomNavigationView>(R.id.navigationView).selectedItemId = R.id.myRocksTabFragment
        awaitMain { main.requireView().findViewById<View>(R.id.addCollectionFab)?.isShown == true }
        main.requireView().requireViewById<View>(R.id.addCollectionFab).performClick()

        val navHost = main.requireActivity().supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment
        awaitMain { navHost.childFragmentManager.fragments.any { it is RockCollectionNameDialogFragment } }
        val dialog = navHost.childFragmentManager.fragments.single { it is RockCollectionNameDialogFragment } as RockCollectionNameDialogFragment
        dialog.requireDialog().requireViewById<EditText>(R.id.textInput).setText("Beach finds")
        (dialog.requireDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        awaitMain { navHost.navController.currentDestination?.id == R.id.rockCollectionFragment }
        val screen = navHost.childFragmentManager.primaryNavigationFragment as RockCollectionFragment
        awaitMain { screen.view?.findViewById<TextView>(R.id.collectionName)?.text == "Beach finds (0)" }
        val stored = runBlocking { GlobalContext.get().get<CollectionsStore>().observeAllCollections().first() }
        assertTrue(stored.any { it is jalratec.RockCollection.User && it.name == "Beach finds" })
    }

    @Test
    fun savedCollectionListsRocksSelectsThemAndUndoesASwipe() {
        val main = launchMainScreen()
        val saved = UUID.fromString("C2A3C175-8F4A-41A9-B375-6AFB75D13AFF")
        addRocks(saved, "quartz", "amethyst")
        val screen = openCollection(main, RockCollectionArgs.Saved(saved))
        val list = screen.requireView().requireViewById<RecyclerView>(R.id.rocksList)
        awaitMain { screen.requireView().requireViewById<TextView>(R.id.collectionName).text == "Saved (2)" && list.childCount == 2 }

        // Selection mode (entered from the options sheet's "move"): a tap selects, back leaves it.
        screen.viewModel.isSelectionMode.value = true
        awaitMain { list.getChildAt(0).requireViewById<View>(R.id.selectionCheckbox).isShown }
        list.getChildAt(0).requireViewById<View>(R.id.foreground).performClick()
        awaitMain { screen.viewModel.selectedIds.value.ids.size == 1 }
        screen.requireActivity().onBackPressedDispatcher.onBackPressed()
        awaitMain { !screen.viewModel.isSelectionMode.value && screen.viewModel.selectedIds.value.ids.isEmpty() }

        // A swipe removes the rock; the snackbar's undo brings it back.
        val item = screen.viewModel.uiState.value.rocks!!.first()
        runBlocking { screen.viewModel.removeRock(item) }
        awaitMain { screen.viewModel.uiState.value.rocks!!.size == 1 }
        awaitMain { screen.requireActivity().findViewById<View>(com.google.android.material.R.id.snackbar_action) != null }
        screen.requireActivity().findViewById<View>(com.google.android.material.R.id.snackbar_action)!!.performClick()
        awaitMain { screen.viewModel.uiState.value.rocks!!.map { it.localId }.contains(item.localId) }
    }

    private fun addRocks(collection: UUID, vararg rocks: String) = runBlocking {
        val query = GlobalContext.get().get<CollectionsQuery>()
        rocks.forEach { query.addRockToCollection(collection, it, 0L, null, null) }
        // The rocks' info comes from the stand-in, as after a sync.
        assertTrue(GlobalContext.get().get<SyncVelvaDexInCollectionsAndHistoryUseCase>()(true, false).isSuccess)
    }

    private fun openCollection(main: Fragment, args: RockCollectionArgs): RockCollectionFragment {
        val navHost = main.requireActivity().supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment
        (main as rock.identifier.app.view.fragment.main.MainFragment).viewModel
            .navigate(R.id.action_mainFragment_to_rockCollectionFragment, androidx.core.os.bundleOf("RockCollectionArgs" to args))
        awaitMain { navHost.childFragmentManager.primaryNavigationFragment is RockCollectionFragment }
        return navHost.childFragmentManager.primaryNavigationFragment as RockCollectionFragment
    }
}
