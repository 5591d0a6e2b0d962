/*
 * Lets the user pick a collection, or create one, as the destination for rocks, and reports the
 * choice as a fragment result. Collections from the store, minus the one named in the args, are
 * exposed as an eagerly started state flow. A click on a collection and a finished new name both
 * go through addRockToCollection, which checks limits and then either sets the result or sends a
 * subscription command. Ids of collections created here are kept in saved state so the result can
 * mark them as new.
 */
package app.collections

import android.os.Parcelable
import androidx.core.os.bundleOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.collection.mapper.buildCollectionTree
import app.collection.model.CollectionItem
import app.navigation.BaseNavigationViewModel
import app.rock.collections.CollectionsStore
import collection.analytics.CollectionAnalytics
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize
import rock.identifier.stone.gem.crystal.mineral.R
import results.CaptureMode
import results.NavigationToDynamicSubscriptionFactory
import results.RockCollectionSelectionResult
import `in`.savedStateMutableState
import session2.UserStateChecker
import java.util.UUID

class RockCollectionSelectionViewModel @AssistedInject constructor(
    @Assisted private val args: RockCollectionMovingArgs?,
    @Assisted savedState: SavedStateHandle,
    private val navigationToDynamicSubscriptionFactory: NavigationToDynamicSubscriptionFactory,
    private val rockCollectionsRepository: CollectionsStore,
    private val rockCollectionsLimitsInteractor: UserStateChecker,
    val trackerRockCollectionAnalyticEvents: CollectionAnalytics,
) : BaseNavigationViewModel() {

    /**
     * Kept in the SavedStateHandle under this key, so the ids survive recreation of the view
     * model.
     */
    private val newCreatedCollections = savedState.savedStateMutableState(
        "NewCreatedCollections",
        NewCreatedCollectionsIdsContainer()
    )

    /**
     * Parcelable so the container can be written into the SavedStateHandle.
     */
    @Parcelize
    data class NewCreatedCollectionsIdsContainer(val localIds: Set<UUID> = hashSetOf()) :
        Parcelable


    /** All collections except the one the rocks are moved from, started eagerly. */
    val collectionsState: StateFlow<List<CollectionItem>> = rockCollectionsRepository
        .observeAllCollections().map { allCollections ->
            val collections = allCollections.filterNot { it.localId == args?.currentCollectionLocalId }

            // With null args the filter compares each localId against null, so no collection is
            // left out.
            collections.buildCollectionTree(null)
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            emptyList()
        )

    /**
     * The saved "ViewRockSelection" flag stops a repeat event when the view model is rebuilt from
     * the same saved state.
     */
    init {
        /** The opening is tracked once per saved state, and only when no rocks are being moved. */
        if (args == null && savedState.get<Boolean>("ViewRockSelection") != true) {
            savedState["ViewRockSelection"] = true
            trackerRockCollectionAnalyticEvents.onViewUserCollection()
        }
    }

    /** Puts the rocks into the chosen collection and returns the result,
     * or opens the subscription screen when the limit is reached. */
    private suspend fun addRockToCollection(rockId: UUID) {

        // The rockId parameter receives a collection's localId from both callers.
        val destinationCollectionLocalId = args?.currentCollectionLocalId
        // Without args this is one rock and a null collection id, for example when the sheet is
        // opened only to browse.
        val rocksToMoveCount = args?.itemsCount ?: 1

        if (rockCollectionsLimitsInteractor.canAddRocksToCollection(
                rockId,
                destinationCollectionLocalId,
                rocksToMoveCount
            )
        ) {
            // This is true only for ids added in onNewCollectionNameResult during this saved
            // state.
            val newCollection = rockId in newCreatedCollections.value.localIds


            setFragmentResult(
                RockCollectionSelectionKey.KEY,
                RockCollectionSelectionResult(
                    collectionLocalId = rockId, isNew = newCollection
                )
            )
        } else {
            // When the limit check fails, no result is set and only the subscription screen is
            // opened.
            sendCommand(navigationToDynamicSubscriptionFactory.create(CaptureMode.ADD_ROCK_TO_COLLECTION_LIMIT))
        }
    }

    fun onAddNewCollectionClicked() {
        viewModelScope.launch {
            if (rockCollectionsLimitsInteractor.canAddNewCollection()) {
                trackerRockCollectionAnalyticEvents.onNewCollectionCreate()
                // The name dialog opens with no current name and the new-name flag set.
                navigate(
                    R.id.action_rockCollectionSelectionBottomSheetDialogFragment_to_rockCollectionNameDialogFragment,
                    bundleOf(
                        "CURRENT_NAME" to null, "IS_NEW_NAME" to true
                    ),
                )
            } else {
                // When a new collection is not allowed, no analytics event is sent.
                sendCommand(navigationToDynamicSubscriptionFactory.create(CaptureMode.ADD_COLLECTION_LIMIT))
            }
        }

    }

    fun onCollectionClicked(collection: CollectionItem) {
        viewModelScope.launch { addRockToCollection(collection.localId) }
    }

    fun onNewCollectionNameResult(newCollectionName: String) {
        viewModelScope.launch {
            val collection = rockCollectionsRepository.createCollection(newCollectionName)

            // A new set is built each time, so the stored value is replaced by a new container and
            // is not changed in place.
            newCreatedCollections.update { container ->
                NewCreatedCollectionsIdsContainer(
                    HashSet(container.localIds).also { it.add(collection.localId) }
                )
            }

            /** Add newly created Collection, as move destination. */
            addRockToCollection(collection.localId)
        }
    }

    /**
     * Dagger creates the view model through this interface and supplies the nullable moving args
     * and the SavedStateHandle at runtime.
     */
    @AssistedFactory
    interface AssistedFactoryFactory {
        fun create(rockCollectionMovingArgs: RockCollectionMovingArgs?, savedState: SavedStateHandle): RockCollectionSelectionViewModel
    }
}
