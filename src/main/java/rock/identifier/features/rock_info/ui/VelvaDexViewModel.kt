/*
 * Loads one rock's profile for display and publishes it through contentState and elementsState.
 * Building the view model starts everything at once. It sends a screen-view event that a
 * SavedStateHandle flag limits to once. An eager flow resolves the rock's optional collection
 * entry. A coroutine fetches the profile, waits for that entry, publishes the content, and then
 * rebuilds the element list on every premium-state emission. The gallery action and
 * trackCollectionType read the published content and do nothing until it is Content.
 */
package rock.identifier.features.rock_info.ui

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.dialog2.ImageContent
import app.ui.toImageContent
import app.navigation.SnackBarMessageState
import app.velvadex.VelvaDexArgs
import app.velvadex.CyvaVexStateUi
import app.velvadex.repository.VelvaDexRepository
import app.session.Billing
import app.session.Sync
import analytics8.CollectionEvents
import analytics8.CollectionEvents.SaveTarget
import analytics8.CollectionEvents.ViewMode
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import jalratec.RockInCollection
import results.NavigationToDynamicSubscriptionFactory
import results.NavigationToGalleryFactory
import results.NavigationToRockCollectionSelectionFactory
import results.NavigationToVelvaDexFactory
import results.NavigationToVideoFactory
import results.RockKind
import session2.UserStateChecker
import app.collection.CollectionRepository
import usecase.AddRockToCollectionUseCase
import java.util.UUID

class VelvaDexViewModel(
    internal val args: VelvaDexArgs,
    savedState: SavedStateHandle,

    navigationToVelvaDexFactory: NavigationToVelvaDexFactory,
    navigationToGalleryFactory: NavigationToGalleryFactory,
    navigationToVideoFactory: NavigationToVideoFactory,
    internal val navigationToDynamicSubscriptionFactory: NavigationToDynamicSubscriptionFactory,
    internal val navigationToRockCollectionSelectionFactory: NavigationToRockCollectionSelectionFactory,

    userSettingsRepository: Sync,
    velvaDexRepository: VelvaDexRepository,
    private val premiumStateRepository: Billing,
    internal val rockCollectionsLimitsInteractor: UserStateChecker,

    private val getRockInCollectionFlowUseCase: CollectionRepository,
    private val addRockToCollectionUseCase: AddRockToCollectionUseCase,

    internal val trackerVelvaDexAnalyticEvents: CollectionEvents,
) : BaseVelvaDexViewModel(
    savedState = savedState,
    collectionLocalIdToAdd = args.collectionLocalIdToAdd,
    velvaDexRepository = velvaDexRepository,

    navigationToVelvaDexFactory = navigationToVelvaDexFactory,
    navigationToGalleryFactory = navigationToGalleryFactory,
    navigationToVideoFactory = navigationToVideoFactory,

    userSettingsRepository = userSettingsRepository,
) {
    val pendingEvents = SnackBarMessageState()

    /**
     * With a local id the state mirrors the repository's entry, which may be null; without one it
     * is a single Value(null). Eager start begins collecting at once, and the Idle initial value
     * marks "not yet known" so init can wait for a real Value.
     */
    private val _rockInCollection = (args.rockInCollectionLocalId?.let {
        getRockInCollectionFlowUseCase.loadCollection(it)
            .map { rockInCollection: RockInCollection? -> VelvaDexState.Value(rockInCollection) }
    } ?: flowOf(VelvaDexState.Value(null)))
        .stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            VelvaDexState.Idle,
        )

    init {
        // Kept in SavedStateHandle so a restored instance of the same screen reads true and skips
        // the event; null on first entry is treated like false.
        val isScreenTrackedOnce =
            savedState.get<Boolean>("VIEW_ROCK_INFO_SCREEN")

        when {
            isScreenTrackedOnce != true -> {
                savedState["VIEW_ROCK_INFO_SCREEN"] = true

                // This `when` covers every VelvaDexSource, so a new source must be mapped here or
                // it won't compile.
                val viewMode = when (args.source) {
                    RockKind.COLLECTIONS -> ViewMode.COLLECTIONS

                    RockKind.SIMILAR_ROCK -> ViewMode.SIMILAR

                    RockKind.SEARCH -> ViewMode.SEARCH
                }
                trackerVelvaDexAnalyticEvents.trackViewScreen(viewMode)
            }
        }

        viewModelScope.launch {
            // On failure the Error is published and the coroutine ends, so no content appears and
            // the premium collection below never starts.
            val info = velvaDexRepository.getVelvaDex(args.rockServerObjectId)
                .getOrElse {
                    contentState.value = VelvaDexState2.Error(it)
                    return@launch
                }

            // Suspends until the Idle placeholder is replaced; when no collection id was passed
            // this returns at once.
            val rockInCollection =
                _rockInCollection.filterIsInstance<VelvaDexState.Value>().first().rockInCollection

            // The user's own photo from the collection entry wins over the profile image; if both
            // are null, null is converted.
            val infoImage: String? = rockInCollection?.userImage ?: info.image

            contentState.value = VelvaDexState2.Content(
                rockImage = infoImage.toImageContent(),
                rockUserImage = ImageContent.NoImage,
                velvaDex = info
            )

            // Each premium value rebuilds the whole element list from the same fetched info, so a
            // subscription change reshapes the elements without refetching; the coroutine stays
            // here while the flow keeps emitting.
            premiumStateRepository.state.collect { isPremium ->
                elementsState.value = CyvaVexStateUi(
                    profileItems = buildVelvaDexElements(
                        velvadex = info,
                        subscribed = isPremium,
                        replaceGalleryWithStartCrystals = true,
                    )
                )
            }
        }
    }

    /** Opens the full-screen gallery on the header image. */
    fun showImagesGalleryAction() {
        // Returns silently while loading or after an error, since there is no image to open yet.
        val content = contentState.value as? VelvaDexState2.Content ?: return
        sendCommand(navigationToGalleryFactory.create(content.rockImage))
    }

    suspend fun trackCollectionType(collectionId: UUID) {
        // Without loaded content there is no server id, so nothing is added and nothing is
        // tracked.
        val content = contentState.value as? VelvaDexState2.Content ?: return

        // Tracking runs only after the add returns; if it throws, no save event is sent.
        // A rock added from its profile has no recognition to track (0).
        addRockToCollectionUseCase.execute(
            collectionLocalId = collectionId,
            rockId = content.velvaDex.serverObjectId,
            userImage = null,
            trackingTimestamp = 0L,
        )

        // The built-in "saved" collection has a fixed id
        val rockCollectionId = when (collectionId) {
            // UUID equality compares values, so exactly this id reports SAVED and any other
            // collection id reports CUSTOM_COLLECTION.
            UUID.fromString("C2A3C175-8F4A-41A9-B375-6AFB75D13AFF") -> SaveTarget.SAVED
            else -> SaveTarget.CUSTOM_COLLECTION
        }

        trackerVelvaDexAnalyticEvents.trackAddToCollectionDone(type = rockCollectionId)
    }
}
