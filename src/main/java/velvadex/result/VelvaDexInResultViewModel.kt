/*
 * Loads one result item by its server id and publishes it through the base view model's content
 * and element states. The constructor hands most dependencies to BaseVelvaDexViewModel, and init
 * first tracks a screen view at most once per saved state, then launches the load. On success the
 * element list is rebuilt on every premium-state emission; on failure an Error content state is
 * set. Subscription banner clicks send a navigation command built from the capture mode.
 */
package velvadex.result

import app.ui.toImageContent
import `in`.savedStateMutableState
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import results.CaptureMode
import results.NavigationToDynamicSubscriptionFactory
import results.NavigationToGalleryFactory
import results.NavigationToVelvaDexFactory
import results.NavigationToVideoFactory
import rock.identifier.features.rock_info.ui.BaseVelvaDexViewModel
import rock.identifier.features.rock_info.ui.VelvaDexState2
import app.velvadex.repository.VelvaDexRepository
import app.session.Billing
import app.session.Sync
import app.velvadex.CyvaVexStateUi
import analytics8.CollectionEvents

internal class VelvaDexInResultViewModel constructor(
    internal val args: VelvaDexInResultArgs,
    savedState: SavedStateHandle,
    navigationToVelvaDexFactory: NavigationToVelvaDexFactory,
    navigationToGalleryFactory: NavigationToGalleryFactory,
    navigationToVideoFactory: NavigationToVideoFactory,
    private val navigationToDynamicSubscriptionFactory: NavigationToDynamicSubscriptionFactory,
    userSettingsRepository: Sync,
    velvaDexRepository: VelvaDexRepository,
    private val premiumStateRepository: Billing,
    trackerVelvaDexAnalyticEvents: CollectionEvents,
) : BaseVelvaDexViewModel(
    savedState = savedState,
    collectionLocalIdToAdd = args.collectionLocalIdToAdd,
    velvaDexRepository = velvaDexRepository,
    userSettingsRepository = userSettingsRepository,
    navigationToVelvaDexFactory = navigationToVelvaDexFactory,
    navigationToGalleryFactory = navigationToGalleryFactory,
    navigationToVideoFactory = navigationToVideoFactory,
) {

    val trackerAnalyticEvents: CollectionEvents = trackerVelvaDexAnalyticEvents

    /**
     * Kept in the SavedStateHandle under "VelvaDexInResultListState", so it is restored when the
     * screen is recreated; null until a list state is stored.
     */
    internal val resultListState = savedState.savedStateMutableState<Parcelable?>(
        key = "VelvaDexInResultListState",
        init = null,
    )

    init {
        // The screen view is tracked once, for the first page only
        val currentPosition = args.position
        // Only the first pager page tracks, so for position 2 nothing is tracked at all.
        val enterToPager = currentPosition == 0
        // The flag lives in the SavedStateHandle so a recreated screen does not track again: on
        // first creation get returns null, null == true is false, and tracking runs.
        val wasEntered = savedState.get<Any?>("VIEW_RESULT_INFO_SCREEN") == true
        if (enterToPager && wasEntered.not()) {
            // Setting the flag before tracking makes every later init for this saved state skip
            // the block.
            savedState["VIEW_RESULT_INFO_SCREEN"] = true
            trackerAnalyticEvents.trackViewScreen(
                mode = if (args.fromHistory) {
                    CollectionEvents.ViewMode.SNAP_HISTORY
                } else {
                    CollectionEvents.ViewMode.CAROUSEL
                }
            )
        }

        viewModelScope.launch {
            val velvaDexResult = velvaDexRepository.getVelvaDex(
                args.serverObjectId
            )
            val velvaDexException = velvaDexResult.exceptionOrNull()
            // A null exception means the result succeeded, so getOrThrow below does not throw.
            if (velvaDexException == null) {
                val velvaDex = velvaDexResult.getOrThrow()
                val contentState = VelvaDexState2.Content(
                    rockImage = velvaDex.image.toImageContent(),
                    rockUserImage = args.userImage,
                    velvaDex = velvaDex,
                )
                // The qualifier is needed because the local contentState shadows the inherited
                // property.
                this@VelvaDexInResultViewModel.contentState.value = contentState

                // collect keeps this coroutine suspended for the scope's lifetime, so each premium
                // change rebuilds the elements with the new subscribed flag.
                premiumStateRepository.state.collect(collector = { isPro ->
                    elementsState.value = CyvaVexStateUi(
                        profileItems = buildVelvaDexElements(
                            velvadex = contentState.velvaDex,
                            subscribed = isPro,
                            replaceGalleryWithStartCrystals = false
                        ),
                    )
                })
            } else {
                // On failure elementsState is left untouched.
                contentState.value = VelvaDexState2.Error(velvaDexException)
            }
        }
    }

    fun onSubscriptionBannerClicked(captureMode: CaptureMode) {
        viewModelScope.launch {
            // The navigation target depends only on the given captureMode.
            sendCommand(navigationToDynamicSubscriptionFactory.create(captureMode))
        }
    }
}
