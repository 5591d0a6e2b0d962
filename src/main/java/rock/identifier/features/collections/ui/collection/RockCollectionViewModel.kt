/*
 * Holds the state of the screen that shows one rock collection and turns user actions into
 * navigation. The collection is observed from CollectionsStore and combined with selection mode
 * and selected ids kept in SavedStateHandle. The result is mapped to a sorted list of item states
 * exposed as uiState. Selection changes come back through ToggleRockSelection and
 * exitSelectionMode, which replace the saved values and so re-run the mapping. Adding rocks first
 * asks UserStateChecker whether the limit allows it, and otherwise opens the subscription screen.
 */
package rock.identifier.features.collections.ui.collection

import android.os.Parcelable
import androidx.core.os.bundleOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.collections.RockCollectionMovingArgs
import app.dialog2.UiText
import app.navigation.BaseNavigationViewModel
import app.navigation.SideEffectsViewModelDelegate
import app.rock.collections.CollectionsStore
import app.tags.toBirthTag
import app.tags.toZodiacTag
import `in`.SavedStateMutableState
import `in`.savedStateMutableState
import `in`.toUiText as textOf
import app.ui.toImageContent
import collection.deleteCollectionCoroutine
import collection.moveRocksCoroutine
import collection.renameCollectionCoroutine
import collection.RockSortComparator
import collection.analytics.CollectionAnalytics
import kotlinx.coroutines.launch
import results.CaptureMode
import session2.UserStateChecker
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.parcelize.Parcelize
import results.CaptureRockNavigationCommandFactory
import results.NavigationToVelvaDexFactory as NavigateToVelvaDexFactory
import results.NavigationToDynamicSubscriptionFactory
import results.SearchRocksNavigationCommandFactory
import rock.identifier.stone.gem.crystal.mineral.R
import jalratec.RockCollection
import jalratec.RockInCollection
import java.util.UUID

class RockCollectionViewModel(
    private val args: RockCollectionArgs,
    savedState: SavedStateHandle,
    val navigateToVelvaDexFactory: NavigateToVelvaDexFactory,
    val captureRockNavigationCommandFactory: CaptureRockNavigationCommandFactory,
    val searchRocksNavigationCommandFactory: SearchRocksNavigationCommandFactory,
    val navigationToDynamicSubscriptionFactory: NavigationToDynamicSubscriptionFactory,
    val rockCollectionsRepository: CollectionsStore,
    private val trackerRockCollectionAnalyticEvents: CollectionAnalytics,
    private val rockCollectionsLimitsInteractor: UserStateChecker,
) : BaseNavigationViewModel() {

    /**
     * Clearing the ids here means the next selection session starts empty.
     */
    fun exitSelectionMode() {
        isSelectionMode.value = false
        selectedIds.value = SelectedRocksContainer()
    }

    /**
     * Does nothing until the collection has loaded. The sheet gets only the current collection's
     * local id and the number of selected rocks, so 3 selected rocks give a count of 3.
     */
    fun showMoveRocksSheet() {
        val currentCollection = collectionState.value ?: return
        val selectedIds = selectedIds.value.ids
        navigate(
            R.id.action_rockCollectionFragment_to_rockCollectionSelectionBottomSheetDialogFragment,
            bundleOf(
                "ROCKS_MOVING_ARGS" to RockCollectionMovingArgs(currentCollection.localId, selectedIds.size)
            )
        )
    }

    /**
     * With selection mode on, back only leaves selection mode; a second back then leaves the
     * screen.
     */
    override fun onBack() {
        if (isSelectionMode.value) {
            exitSelectionMode()
        } else {
            goBack()
        }
    }

    val sideEffects = SideEffectsViewModelDelegate()

    /**
     * Saved args observe observeCollectionCount and ignore the id, while user args observe the
     * collection by id. Eagerly starts collecting at construction, and the value is null until the
     * store first emits.
     */
    val collectionState: StateFlow<RockCollection?> =
        when (args) {
            is RockCollectionArgs.Saved -> rockCollectionsRepository.observeCollectionCount()
            is RockCollectionArgs.User -> rockCollectionsRepository.observeCollection(args.collectionLocalId)
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = null
        )

    /**
     * Kept in SavedStateHandle under these keys so they outlive process recreation. They are
     * declared above rockCollectionState because properties initialize top to bottom and the
     * combine reads them.
     */
    internal val isSelectionMode: SavedStateMutableState<Boolean> =
        savedState.savedStateMutableState(key = "SELECTION_MODE", init = false)

    internal val selectedIds: SavedStateMutableState<SelectedRocksContainer> =
        savedState.savedStateMutableState(key = "SELECTED_IDS", init = SelectedRocksContainer())

    /**
     * Parcelable wrapper so the id set can be stored in saved state; callers replace it with a new
     * container rather than changing the set in place.
     */
    @Parcelize
    data class SelectedRocksContainer(
        val ids: Set<UUID> = HashSet()
    ) : Parcelable

    // The collection is skipped until it has been loaded.
    val rockCollectionState = combine(
        collectionState.filterNotNull(),
        isSelectionMode,
        selectedIds
    ) { collection, isSelectionMode, selectedIds ->
        val rocks = collection.getValidRocks()
        // A user collection always has the options menu, the saved one only when it holds rocks,
        // so an empty saved collection gives hasOptionsMenu false.
        val isUserCollection = collection is RockCollection.User
        val selectedIdsSet = selectedIds.ids
        RockCollectionStateUi(
            collectionName = when (collection) {
                is RockCollection.Saved -> UiText.TextRes(R.string.rock_collection_saved)
                is RockCollection.User -> collection.name.textOf()
            },
            isUserCollection = isUserCollection,
            hasOptionsMenu = isUserCollection || rocks.isNotEmpty(),
            isSelectionMode = isSelectionMode,
            rocks = rocks.sortedWith(RockSortComparator<RockInCollection>()).map {
                // A rock without velvaDex data still shows, named "-" with no tags; its own user
                // image wins over the velvaDex image.
                val velvaDex = it.velvaDex
                val name = velvaDex?.name ?: "-"
                // isSelectionMode is copied into every item so each row can draw its selection
                // state on its own.
                RockCollectionItemState.Item(
                    localId = it.localId,
                    name = name.textOf(),
                    category = velvaDex?.category.textOf(),
                    zodiacTags = velvaDex?.zodiacTags?.map(::toZodiacTag) ?: emptyList(),
                    birthTags = velvaDex?.birthTags?.map(::toBirthTag) ?: emptyList(),
                    image = (it.userImage ?: velvaDex?.image).toImageContent(),
                    serverObjectId = it.serverObjectId,
                    isSelectionMode = isSelectionMode,
                    isSelected = selectedIdsSet.contains(it.localId),
                )
            },
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Lazily,
        initialValue = RockCollectionStateUi()
    )

    /**
     * Read-only views of the flows above for the fragment.
     */
    val collection: StateFlow<RockCollection?> get() = collectionState

    val uiState: StateFlow<RockCollectionStateUi> get() = rockCollectionState

    val analytics: CollectionAnalytics get() = trackerRockCollectionAnalyticEvents

    /**
     * A new ToggleRockSelection is made per click; it keeps no state of its own between clicks.
     */
    fun onItemSelectionClicked(item: RockCollectionItemState.Item) = ToggleRockSelection(this)(item)

    fun onSelectionModeCanceled() = exitSelectionMode()

    suspend fun removeRock(item: RockCollectionItemState.Item) = onRockDeletedFromCollection(item)

    suspend fun renameCollection(collection: RockCollection.User, name: String) =
        renameCollectionCoroutine(collection, name)

    suspend fun deleteCollection(collection: RockCollection.User) = deleteCollectionCoroutine(collection)

    suspend fun moveRocks(collection: RockCollection, newCollectionId: UUID, rockLocalIds: Set<UUID>, isNew: Boolean) =
        moveRocksCoroutine(collection, newCollectionId, rockLocalIds, isNew)

    /**
     * Opens the add-rocks sheet while the user may still add rocks to this collection, else the
     * paywall.
     */
    fun onAddRocks() {
        viewModelScope.launch {
            // Asks whether one more rock fits this collection; for saved args this still passes
            // args.collectionLocalId.
            if (rockCollectionsLimitsInteractor.canAddRocksToCollection(args.collectionLocalId, null, 1)) {
                navigate(R.id.action_rockCollectionFragment_to_addRockToCollectionOptionsBottomSheetFragment)
            } else {
                sendCommand(navigationToDynamicSubscriptionFactory.create(CaptureMode.ADD_ROCK_TO_COLLECTION_LIMIT))
            }
        }
    }

    /** After a purchase from the add-rock limit, the user goes on to add rocks. */
    fun onSubscriptionPurchased() = onAddRocks()

    /**
     * Cancelling the subscription screen leaves the state unchanged.
     */
    fun onSubscriptionCancelled() = Unit

    /**
     * Opens the subscription screen with CaptureMode.COLLECTION, unlike the limit path in
     * onAddRocks.
     */
    fun onBannerClicked() {
        viewModelScope.launch {
            sendCommand(navigationToDynamicSubscriptionFactory.create(CaptureMode.COLLECTION))
        }
    }
}
