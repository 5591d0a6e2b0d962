/*
 * Drives the rock-collection screen through the app's navigation under Robolectric: each test
 * launches the main screen, reaches a collection by tapping in My Rocks or by asking
 * MainFragment's view model to navigate, then uses the toolbar options, bottom sheets, dialogs and
 * the rock list. Data is put straight into the Koin CollectionsStore and CollectionsQuery off the
 * main thread, and a sync use case then fills in the rock info. Results are read from the title's
 * name-and-count text, the view model's flows, the navigation destination and the store. The
 * helpers follow one pattern: wait with awaitMain for a fragment in a fragment manager, then click
 * its views.
 */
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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import app.capture.ui.CaptureRockArgs
import rock.identifier.features.collections.ui.collection.add.AddRockToCollectionOptionsBottomSheetFragment
import results.CaptureRockSource
import results.BuySubscriptionResult
import results.CaptureMode
import rock.identifier.core.ui.view.subs.FloatingSubscriptionBanner
import sync2.SyncVelvaDexInCollectionsAndHistoryUseCase
import java.util.UUID
import rock.identifier.app.StandInBackendTest
import rock.identifier.app.awaitMain
import rock.identifier.app.offMain
import rock.identifier.app.launchMainScreen
import rock.identifier.features.collections.ui.collection.name.RockCollectionNameDialogFragment
import rock.identifier.features.collections.ui.collection.options.RockCollectionOptionsBottomSheetFragment
import rock.identifier.features.collections.ui.collection.selection.RockCollectionSelectionBottomSheetDialogFragment
import rock.identifier.stone.gem.crystal.mineral.R

/**
 * The collection screen as a user reaches it: later launch, My Rocks tab.
 */
@RunWith(RobolectricTestRunner::class)
class CollectionScreenTest : StandInBackendTest() {

    @Test
    fun newCollectionFromMyRocksIsNamedListedAndOpened() {
        val main = launchMainScreen()
        main.requireView().requireViewById<BottomNavigationView>(R.id.navigationView).selectedItemId = R.id.myRocksTabFragment
        // The FAB appears only after the tab switch has taken effect, so it is awaited before the
        // click.
        awaitMain { main.requireView().findViewById<View>(R.id.addCollectionFab)?.isShown == true }
        main.requireView().requireViewById<View>(R.id.addCollectionFab).performClick()

        // The name dialog opens in the activity-level NavHost, so the test searches that NavHost's
        // child manager for it.
        val navHost = main.requireActivity().supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment
        awaitMain { navHost.childFragmentManager.fragments.any { it is RockCollectionNameDialogFragment } }
        val dialog = navHost.childFragmentManager.fragments.single { it is RockCollectionNameDialogFragment } as RockCollectionNameDialogFragment
        dialog.requireDialog().requireViewById<EditText>(R.id.textInput).setText("Beach finds")
        (dialog.requireDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // Confirming the name both stores the collection and navigates to it.
        awaitMain { navHost.navController.currentDestination?.id == R.id.rockCollectionFragment }
        val screen = navHost.childFragmentManager.primaryNavigationFragment as RockCollectionFragment
        // The title is the name with the rock count in parentheses, so a new collection shows (0).
        awaitMain { screen.view?.findViewById<TextView>(R.id.collectionName)?.text == "Beach finds (0)" }
        val stored = offMain { GlobalContext.get().get<CollectionsStore>().observeAllCollections().first() }
        assertTrue(stored.any { it is jalratec.RockCollection.User && it.name == "Beach finds" })
    }

    @Test
    fun tappingACollectionNameInMyRocksOpensTheCollection() {
        val main = launchMainScreen()
        main.requireView().requireViewById<BottomNavigationView>(R.id.navigationView).selectedItemId = R.id.myRocksTabFragment
        // The holder is looked up again on each call because the list binds asynchronously and
        // holders can be replaced.
        fun saved() = main.requireView().findViewById<RecyclerView>(R.id.collectionsList)?.findViewHolderForAdapterPosition(0)
        awaitMain { saved()?.itemView?.findViewById<View>(R.id.collectionName)?.isShown == true }
        saved()!!.itemView.requireViewById<View>(R.id.collectionName).performClick()

        val navHost = main.requireActivity().supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment
        awaitMain { navHost.navController.currentDestination?.id == R.id.rockCollectionFragment }
    }

    @Test
    fun savedCollectionWithRocksHasOptionsThatMoveARockToAUserCollection() {
        val main = launchMainScreen()
        val store = GlobalContext.get().get<CollectionsStore>()
        // Trip is created before the screen opens, so the move has a target and the picker lists
        // it.
        val trip = offMain { store.createCollection("Trip") }
        addRocks(SAVED, "quartz", "amethyst")
        val screen = openCollection(main, RockCollectionArgs.Saved(SAVED))
        val title = screen.requireView().requireViewById<TextView>(R.id.collectionName)
        // The two seeded rocks give "Saved (2)".
        awaitMain { title.text == "Saved (2)" }

        // The options button, as the toolbar shows it; the sheet offers only "Move rocks".
        val toolbar = screen.requireView().requireViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        // The menu item is inflated separately from the options background card, so the test waits
        // for both before using it.
        awaitMain { screen.requireView().requireViewById<View>(R.id.optionsMenuBgCard).isShown && toolbar.menu.findItem(R.id.option_more) != null }
        // performIdentifierAction invokes the item as a toolbar tap would.
        toolbar.menu.performIdentifierAction(R.id.option_more, 0)
        awaitMain { screen.parentFragmentManager.fragments.any { it is RockCollectionOptionsBottomSheetFragment } }
        val sheet = screen.parentFragmentManager.fragments.single { it is RockCollectionOptionsBottomSheetFragment }.requireView()
        // The order is edit, move, delete, so only the middle entry is visible.
        assertEquals(listOf(false, true, false), listOf(R.id.optionEditName, R.id.optionMoveRocks, R.id.optionDelete).map { sheet.requireViewById<View>(it).isShown })
        sheet.requireViewById<View>(R.id.optionMoveRocks).performClick()

        moveFirstRockToTheOtherCollection(screen)
        awaitMain { title.text == "Saved (1)" }
        // The moved rock shows up in Trip's valid rocks, which the store's flow reports.
        awaitMain { offMain { store.observeCollection(trip.localId).first() }!!.getValidRocks().size == 1 }
    }

    @Test
    fun savedCollectionListsRocksSelectsThemAndUndoesASwipe() {
        val main = launchMainScreen()
        addRocks(SAVED, "quartz", "amethyst")
        val screen = openCollection(main, RockCollectionArgs.Saved(SAVED))
        // This is a var because leaving for the profile and coming back recreates the view, and
        // the list is looked up again afterwards.
        var list = screen.requireView().requireViewById<RecyclerView>(R.id.rocksList)
        awaitMain { screen.requireView().requireViewById<TextView>(R.id.collectionName).text == "Saved (2)" && list.childCount == 2 }

        // A tap on a rock opens its profile.
        list.getChildAt(0).requireViewById<View>(R.id.foreground).performClick()
        val navHost = screen.parentFragment as NavHostFragment
        awaitMain { navHost.navController.currentDestination?.id == R.id.velvaDexFragment }
        navHost.navController.popBackStack()
        // The same fragment instance is expected back with a new view before the list is read
        // again.
        awaitMain { navHost.childFragmentManager.primaryNavigationFragment === screen && screen.view != null }
        list = screen.requireView().requireViewById(R.id.rocksList)

        // Selection mode (entered from the options sheet's "move"): a tap selects, back leaves it.
        screen.viewModel.isSelectionMode.value = true
        awaitMain { list.getChildAt(0).requireViewById<View>(R.id.selectionCheckbox).isShown }
        list.getChildAt(0).requireViewById<View>(R.id.foreground).performClick()
        awaitMain { screen.viewModel.selectedIds.value.ids.size == 1 }
        // A back press in selection mode leaves the mode and clears the selection instead of
        // leaving the screen.
        screen.requireActivity().onBackPressedDispatcher.onBackPressed()
        awaitMain { !screen.viewModel.isSelectionMode.value && screen.viewModel.selectedIds.value.ids.isEmpty() }

        // A swipe removes the rock; the snackbar's undo brings it back.
        val item = screen.viewModel.uiState.value.rocks!!.first()
        // removeRock is what a swipe triggers; calling it directly needs no swipe gesture.
        offMain { screen.viewModel.removeRock(item) }
        awaitMain { screen.viewModel.uiState.value.rocks!!.size == 1 }
        // The snackbar's action view has the Material library's id and is looked up in the
        // activity because the snackbar is not in the fragment's view.
        awaitMain { screen.requireActivity().findViewById<View>(com.google.android.material.R.id.snackbar_action) != null }
        screen.requireActivity().findViewById<View>(com.google.android.material.R.id.snackbar_action)!!.performClick()
        // The rock is matched by localId, so the restored entry counts even if it is a new object.
        awaitMain { screen.viewModel.uiState.value.rocks!!.map { it.localId }.contains(item.localId) }
    }

    private fun addRocks(collection: UUID, vararg rocks: String) = offMain {
        val query = GlobalContext.get().get<CollectionsQuery>()
        // Each name is added to the collection with a zero timestamp and null extras.
        rocks.forEach { query.addRockToCollection(collection, it, 0L, null, null) }
        // The rocks' info comes from the stand-in, as after a sync.
        assertTrue(GlobalContext.get().get<SyncVelvaDexInCollectionsAndHistoryUseCase>()(true, false).isSuccess)
    }

    /**
     * Navigation goes through MainFragment's view model with the args bundled under
     * "RockCollectionArgs", the same route the app uses.
     */
    private fun openCollection(main: Fragment, args: RockCollectionArgs): RockCollectionFragment {
        val navHost = main.requireActivity().supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment
        (main as rock.identifier.app.view.fragment.main.MainFragment).viewModel
            .navigate(R.id.action_mainFragment_to_rockCollectionFragment, androidx.core.os.bundleOf("RockCollectionArgs" to args))
        // The screen counts as open once it is the primary navigation fragment of the activity
        // NavHost.
        awaitMain { navHost.childFragmentManager.primaryNavigationFragment is RockCollectionFragment }
        return navHost.childFragmentManager.primaryNavigationFragment as RockCollectionFragment
    }

    /** A later launch, then a new empty collection "Trip" opened from the main screen. */
    private fun openNewTrip(): Pair<UUID, RockCollectionFragment> {
        val main = launchMainScreen()
        val trip = offMain { GlobalContext.get().get<CollectionsStore>().createCollection("Trip") }
        // Returns Trip's local id together with its opened screen.
        return trip.localId to openCollection(main, RockCollectionArgs.User(trip.localId))
    }

    @Test
    fun optionsSheetRenamesMovesRocksWithUndoAndDeletesTheCollection() {
        val main = launchMainScreen()
        val store = GlobalContext.get().get<CollectionsStore>()
        val trip = offMain { store.createCollection("Trip") }
        addRocks(trip.localId, "quartz", "citrine")
        // Analytics are sent in full (as for an install whose sampling chose full analytics).
        val amplitudePreferences = main.requireContext().getSharedPreferences("AmplitudePreferences", 0)
        // The app writes its sampling choice at start-up; the test waits for it so that clearing
        // the prefs is not overwritten afterwards.
        awaitMain { amplitudePreferences.contains("AmplitudeAnalyticLimited") }
        amplitudePreferences.edit().clear().commit()
        // Limitation is turned off after the prefs are cleared, so the events logged later are not
        // dropped.
        GlobalContext.get().get<analytics3.AmplitudeAnalytics>().setupAnalyticLimitation(false)
        val screen = openCollection(main, RockCollectionArgs.User(trip.localId))
        val manager = screen.parentFragmentManager
        val title = screen.requireView().requireViewById<TextView>(R.id.collectionName)
        awaitMain { title.text == "Trip (2)" }

        // Rename: options, the name dialog with the current name, the new name on screen and stored.
        pickOption(screen, R.id.optionEditName)
        awaitMain { manager.fragments.any { it is RockCollectionNameDialogFragment } }
        val nameDialog = manager.fragments.single { it is RockCollectionNameDialogFragment } as RockCollectionNameDialogFragment
        val input = nameDialog.requireDialog().requireViewById<EditText>(R.id.textInput)
        // The dialog opens with the current name already filled in.
        assertEquals("Trip", input.text.toString())
        input.setText("Trip 2")
        (nameDialog.requireDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The renamed title keeps the count, giving "Trip 2 (2)".
        awaitMain { title.text == "Trip 2 (2)" }

        // Move: selection mode, one rock selected, the picker sheet, the rock in Saved, then undo.
        pickOption(screen, R.id.optionMoveRocks)
        // After the move the selection mode ends, which the next wait checks together with the
        // count.
        moveFirstRockToTheOtherCollection(screen)
        awaitMain { title.text == "Trip 2 (1)" && !screen.viewModel.isSelectionMode.value }
        awaitMain { offMain { store.observeCollectionCount().first() }.getValidRocks().size == 1 }
        awaitMain { screen.requireActivity().findViewById<View>(com.google.android.material.R.id.snackbar_action) != null }
        screen.requireActivity().findViewById<View>(com.google.android.material.R.id.snackbar_action)!!.performClick()
        // Undo puts the rock back, so the count returns to two.
        awaitMain { title.text == "Trip 2 (2)" }

        // Delete: the warning, then back to My Rocks, the collection marked deleted.
        pickOption(screen, R.id.optionDelete)
        // Deletion shows the warning in the same manager as the other dialogs.
        awaitMain { manager.fragments.any { it is app.dialog.AlertMessageDialogFragment } }
        val warning = manager.fragments.single { it is app.dialog.AlertMessageDialogFragment } as app.dialog.AlertMessageDialogFragment
        (warning.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Confirming the warning pops the screen, leaving MainFragment as the primary fragment.
        awaitMain { manager.primaryNavigationFragment is rock.identifier.app.view.fragment.main.MainFragment }
        // The check holds whether the collection is removed from the list or kept with isDeleted
        // set.
        awaitMain { offMain { store.observeAllCollections().first() }.none { it is jalratec.RockCollection.User && it.localId == trip.localId && !it.isDeleted } }
        val events = com.amplitude.api.Amplitude.getInstance().loggedEvents.map { it.eventType }
        // pickOption is called three times, so three edit_collection_btn events are expected; the
        // full event list is the message, so a mismatch shows what was logged.
        assertEquals(events.toString(), 3, events.count { it == "edit_collection_btn" })
    }

    /** In selection mode: selects the first rock and picks the picker's only collection. */
    private fun moveFirstRockToTheOtherCollection(screen: RockCollectionFragment) {
        val manager = screen.parentFragmentManager
        val list = screen.requireView().requireViewById<RecyclerView>(R.id.rocksList)
        // The checkbox is shown only in selection mode, so its visibility shows the mode is on
        // before the tap.
        awaitMain { list.getChildAt(0)?.requireViewById<View>(R.id.selectionCheckbox)?.isShown == true }
        list.getChildAt(0).requireViewById<View>(R.id.foreground).performClick()
        awaitMain { screen.viewModel.selectedIds.value.ids.size == 1 }
        // The selection title bar's main action opens the collection picker.
        screen.requireView().requireViewById<rock.identifier.core.ui.view.TitleBarView>(R.id.selectionTitleBarView).mainActionView!!.performClick()
        awaitMain { manager.fragments.any { it is RockCollectionSelectionBottomSheetDialogFragment } }
        val picker = manager.fragments.single { it is RockCollectionSelectionBottomSheetDialogFragment } as RockCollectionSelectionBottomSheetDialogFragment
        val collections = picker.requireView().requireViewById<RecyclerView>(R.id.collectionsList)
        // Waiting for exactly one row makes sure the picker has loaded before the first row's card
        // is tapped.
        awaitMain { collections.childCount == 1 }
        collections.getChildAt(0).requireViewById<View>(R.id.card).performClick()
    }

    private fun pickOption(screen: RockCollectionFragment, option: Int) {
        // The options menu provider is called directly with a menu item that has only the id, so
        // no inflated toolbar menu is needed.
        screen.optionsMenuProvider.onMenuItemSelected(org.robolectric.fakes.RoboMenuItem(R.id.option_more))
        awaitMain { screen.parentFragmentManager.fragments.any { it is RockCollectionOptionsBottomSheetFragment } }
        val sheet = screen.parentFragmentManager.fragments.single { it is RockCollectionOptionsBottomSheetFragment }
        sheet.requireView().requireViewById<View>(option).performClick()
    }

    @Test
    fun floatingBannerOpensThePaywallAndAPurchaseAtTheRockLimitGoesOnToAddingRocks() {
        val (_, screen) = openNewTrip()
        val navHost = screen.parentFragment as NavHostFragment
        val banner = screen.requireView().requireViewById<FloatingSubscriptionBanner>(R.id.floatingSubscriptionBanner)
        // The banner's card is shown asynchronously, so it is awaited before the click.
        awaitMain { banner.cardView.isShown }
        banner.cardView.performClick()
        awaitMain { navHost.navController.currentDestination?.id == R.id.snDynamicSubscriptionFragment }

        // The paywall, opened at the add-rock limit, reports a purchase: adding rocks goes on.
        navHost.navController.popBackStack()
        awaitMain { navHost.childFragmentManager.primaryNavigationFragment === screen }
        // The mode names the add-rock limit and the flag true reports the purchase.
        val result = BuySubscriptionResult(CaptureMode.ADD_ROCK_TO_COLLECTION_LIMIT, true)
        // The request key comes from the screen's own navigation factory, so the result reaches
        // the listener the screen registered; the bundle holds a status and the result nested in a
        // second bundle.
        screen.parentFragmentManager.setFragmentResult(
            screen.viewModel.navigationToDynamicSubscriptionFactory.resultKey.requestKey,
            androidx.core.os.bundleOf("key_status" to "result_ok", "key_data_bundle" to androidx.core.os.bundleOf("key_data_bundle" to result)),
        )
        // A reported purchase at this limit opens the add-rock options sheet.
        awaitMain { navHost.navController.currentDestination?.id == R.id.addRockToCollectionOptionsBottomSheetFragment }
    }

    @Test
    fun addRocksButtonOpensItsSheetThenTheCameraOrSearchForThisCollectionAndThePaywallAtTheLimit() {
        val (trip, screen) = openNewTrip()
        val navHost = screen.parentFragment as NavHostFragment
        // The FAB is looked up again on each call because returning from the other screens
        // recreates the view.
        fun fab() = screen.requireView().requireViewById<View>(R.id.fab)

        awaitMain { fab().isShown }
        fab().performClick()
        awaitMain { navHost.navController.currentDestination?.id == R.id.addRockToCollectionOptionsBottomSheetFragment }
        addSheet(navHost).requireView().requireViewById<View>(R.id.optionIdentify).performClick()
        awaitMain { navHost.navController.currentDestination?.id == R.id.captureRockFragment }
        val capture = navHost.navController.currentBackStackEntry!!.arguments!!
        // The camera is opened with the collection as source and Trip's id as target.
        assertEquals(CaptureRockArgs(CaptureRockSource.COLLECTION, trip), capture.getParcelable("CaptureRockArgs", CaptureRockArgs::class.java))
        // Pops back to the collection screen and keeps it on the stack.
        navHost.navController.popBackStack(R.id.rockCollectionFragment, false)
        awaitMain { navHost.childFragmentManager.primaryNavigationFragment === screen && fab().isShown }

        fab().performClick()
        awaitMain { navHost.navController.currentDestination?.id == R.id.addRockToCollectionOptionsBottomSheetFragment }
        addSheet(navHost).requireView().requireViewById<View>(R.id.optionSearch).performClick()
        awaitMain { navHost.navController.currentDestination?.id == R.id.searchRocksFragment }
        navHost.navController.popBackStack(R.id.rockCollectionFragment, false)
        awaitMain { navHost.childFragmentManager.primaryNavigationFragment === screen && fab().isShown }

        // Ten rocks in the user's collections: an unpaid user gets the paywall instead.
        offMain { repeat(10) { GlobalContext.get().get<CollectionsQuery>().addRockToCollection(trip, "quartz", 0L, null, null) } }
        // With ten rocks added, the same button now leads to the paywall instead of the sheet.
        fab().performClick()
        awaitMain { navHost.navController.currentDestination?.id == R.id.snDynamicSubscriptionFragment }
    }

    /**
     * single fails if the sheet is missing or shown twice.
     */
    private fun addSheet(navHost: NavHostFragment) =
        navHost.childFragmentManager.fragments.single { it is AddRockToCollectionOptionsBottomSheetFragment }

    private companion object {
        /** The Saved collection's local id. */
        val SAVED: UUID = UUID.fromString("C2A3C175-8F4A-41A9-B375-6AFB75D13AFF")
    }
}
