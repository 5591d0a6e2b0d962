package app.ui.actions

import android.view.View
import androidx.lifecycle.viewModelScope
import app.camera.permission.CameraPermissionState
import app.dialog2.UiText
import app.velvadex.OnAddToCollectionClicked
import camera.capture.CaptureState
import identification.result.AddToCollectionClickedCoroutine
import kotlinx.coroutines.launch
import rock.identifier.app.view.fragment.main.home.HomeTabFragment
import rock.identifier.features.account.ui.edit.EditProfileFragment
import rock.identifier.features.collections.ui.collection.RockCollectionFragment
import rock.identifier.features.gallery.ui.GalleryFragment
import rock.identifier.features.identification.ui.capture.CaptureRockFragment
import rock.identifier.features.identification.ui.history.result.RockIdentificationHistoryResultFragment
import rock.identifier.features.identification.ui.result.RockIdentificationResultFragment
import rock.identifier.features.rock_info.ui.VelvaDexFragment
import rock.identifier.features.rock_info.ui.VelvaDexState2
import rock.identifier.stone.gem.crystal.mineral.R
import subscription.ui.SubscriptionPageAdapter.BannerViewHolder
import subscription.ui.SubscriptionPageAdapter.OfferViewHolder

/**
 * Uses the same dispatch scheme as ViewClickDispatcher with its own code table. Any code not
 * matched below reaches the OfferViewHolder branch.
 */
class ViewClickHandler(
    val target: Any,
    val clickAction: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (clickAction) {
            0 -> {
                val fragment = target as HomeTabFragment

                fragment.setViewVisible(v, false)

                val viewModel = fragment.viewModel
                viewModel.trackerMainTabsAnalyticEvents.trackPromoAppClicked()
                viewModel.openLink(UiText.TextRes(R.string.plantum_app_store_link), null)
            }

            1 -> {
                val fragment = target as EditProfileFragment

                fragment.handleBack()
            }

            2 -> {
                val fragment = target as RockCollectionFragment

                fragment.onViewFocusChanged(v, false)

                val viewModel = fragment.getViewModel3()
                // Adding rocks is ignored while selection mode is on.
                if (viewModel.isSelectionMode.state.value) {
                    return
                }

                viewModel.navigate(R.id.action_rockCollectionFragment_to_addRockToCollectionOptionsBottomSheetFragment)
            }

            3 -> {
                val fragment = target as GalleryFragment

                val viewModel = fragment.getViewModel3()
                // At position zero there is nothing to step back to.
                if (viewModel.positionFlow.state.value > 0) {
                    // Step one position back, retrying until the compare-and-set succeeds
                    do {
                        val savedPosition = viewModel.savedPosition
                        val current = savedPosition.state.value
                    } while (!savedPosition.compareAndSet(current, current - 1))
                }
            }

            4 -> {
                val fragment = target as CaptureRockFragment

                // Without camera permission, the tap requests it instead of capturing.
                if (fragment.getViewModel2().cameraPermission.state.value == CameraPermissionState.Granted) {
                    val viewModel = fragment.getViewModel3()

                    val capturingState = viewModel.captureState
                    // A capture already in progress ignores further taps.
                    if (capturingState.value != CaptureState.Idle) {
                        return
                    }

                    // Without an output directory the state stays Idle and no capture starts.
                    val outputDir = viewModel.getOutputDirectory() ?: return
                    // Moving to CapturePhoto starts the capture, and the target directory travels
                    // with the state.
                    capturingState.value = CaptureState.CapturePhoto(outputDir)
                } else {
                    fragment.getViewModel2().requestPermission()
                }
            }

            5 -> {
                val target = target as RockIdentificationHistoryResultFragment
                target.handleBack()
            }

            6 -> {
                val fragment = target as RockIdentificationResultFragment

                fragment.setViewVisibility(v, false)

                val viewModel = fragment.getViewModel3()
                viewModel.trackerResultAnalyticEvents.trackAddToCollectionClicked()
                viewModel.viewModelScope.launch {
                    identification.result.AddToCollectionClickedCoroutine()
                }
            }

            7 -> {
                val fragment = target as VelvaDexFragment

                fragment.setViewVisibility(v, false)

                val viewModel = fragment.getViewModel3()
                // Only loaded content can be added, and the analytics event is tracked only after
                // this check passes.
                if (viewModel.contentState.value !is VelvaDexState2.Content) {
                    return
                }

                viewModel.trackerVelvaDexAnalyticEvents.trackAddToCollectionClicked()
                viewModel.viewModelScope.launch {
                    app.velvadex.OnAddToCollectionClicked()
                }
            }

            8 -> {
                // The target must be a Function0, otherwise the cast throws.
                val target = target as () -> Unit
                target.invoke()
            }

            9 -> {
                val holder = target as BannerViewHolder
                holder.onContinueClicked()
            }

            else -> {
                val holder = target as OfferViewHolder
                holder.onTermsOfUseClicked()
            }
        }
    }
}
