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
import extensions.SavedStateMutableState
import app.ui.savedStateMutableState
import app.ui.textOf
import app.ui.toImageContent
import collection.RockSortComparator
import collection.analytics.CollectionAnalytics
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.parcelize.Parcelize
import results.CaptureRockNavigationCommandFactory
import results.NavigateToVelvaDexFactory
import results.NavigationToDynamicSubscriptionFactory
import results.SearchRocksNavigationCommandFactory
import rock.identifier.stone.gem.crystal.mineral.R
import jalratec.RockCollection
import java.util.UUID

class RockCollectionViewModel(
    private val args: RockCollectionArgs,
    savedState: SavedStateHandle,
    val navigateToVelvaDexFactory: NavigateToVelvaDexFactory,
    private val captureRockNavigationCommandFactory: CaptureRockNavigationCommandFactory,
    private val searchRocksNavigationCommandFactory: SearchRocksNavigationCommandFactory,
    private val navigationToDynamicSubscriptionFactory: NavigationToDynamicSubscriptionFactory,
    private val rockCollectionsRepository: CollectionsStore,
    private val trackerRockCollectionAnalyticEvents: CollectionAnalytics,
) : BaseNavigationViewModel() {

    /**
     * Clears the selection as well, so selection mode starts again with nothing selected.
     */
    fun exitSelectionMode() {
        isSelectionMode.value = false
        selectedIds.value = SelectedRocksContainer()
    }

    /**
     * Does nothing until the collection has loaded. The sheet gets only the selected count, not
     * the ids.
     */
    fun showMoveRocksSheet() {
        val currentCollection = collectionState.value ?: return
        val selectedIds = selectedIds.state.value.ids
        navigate(
            R.id.action_rockCollectionFragment_to_rockCollectionSelectionBottomSheetDialogFragment,
            bundleOf(
                "ROCKS_MOVING_ARGS" to RockCollectionMovingArgs(currentCollection.localId, selectedIds.size)
            )
        )
    }

    /**
     * In selection mode, back only leaves that mode. A further back leaves the screen.
     */
    override fun onBack() {
        if (isSelectionMode.state.value) {
            exitSelectionMode()
        } else {
            goBack()
        }
    }

    val sideEffects = SideEffectsViewModelDelegate()

    /**
     * Started eagerly so loading begins at creation. Null means nothing has loaded yet.
     */
    private val collectionState: StateFlow<RockCollection?> =
        when (args) {
            is RockCollectionArgs.Saved -> rockCollectionsRepository.observeCollectionCount()
            is RockCollectionArgs.User -> rockCollectionsRepository.observeCollection(args.collectionLocalId)
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = null
        )

    /**
     * Both values are kept in the SavedStateHandle under fixed keys, so they come back when the
     * screen is recreated.
     */
    private val isSelectionMode: SavedStateMutableState<Boolean> =
        savedState.savedStateMutableState(key = "SELECTION_MODE", initialValue = false)

    val selectedIds: SavedStateMutableState<SelectedRocksContainer> =
        savedState.savedStateMutableState(key = "SELECTED_IDS", initialValue = SelectedRocksContainer())

    /**
     * Parcelable wrapper so the id set can be written to saved state.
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
        val rocks = collection.validRocks
        // The options menu always shows for user collections, and for the saved collection only
        // when it has rocks.
        val isUserCollection = collection is RockCollection.User
        val selectedIdsSet = selectedIds.ids
        RockCollectionStateUi(
            collectionName = when (collection) {
                is RockCollection.Saved -> UiText.Resource(R.string.rock_collection_saved)
                is RockCollection.User -> collection.collectionName.textOf()
            },
            isUserCollection = isUserCollection,
            hasOptionsMenu = isUserCollection || rocks.isNotEmpty(),
            isSelectionMode = isSelectionMode,
            rocks = rocks.sortedWith(RockSortComparator()).map {
                val velvaDex = it.velvaDex
                // Rocks without info are still listed, with "-" as the name and no tags. The
                // user's photo wins over the catalog image.
                val name = velvaDex?.name ?: "-"
                RockCollectionItemState.Item(
                    localId = it.localId,
                    name = name.textOf(),
                    category = velvaDex?.category.textOf(),
                    zodiacTags = velvaDex?.zodiacTags?.map(::toZodiacTag) ?: emptyList(),
                    birthTags = velvaDex?.birthTags?.map(::toBirthTag) ?: emptyList(),
                    image = toImageContent(it.userImage ?: velvaDex?.image),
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
}
