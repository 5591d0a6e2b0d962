/*
 * A second click listener built the same way: clickAction selects a branch, and target is cast to
 * the type that branch needs, so a mismatch throws ClassCastException. Codes 0 to 9 have explicit
 * branches, and every other value treats target as an OfferViewHolder. Branches log analytics,
 * check view-model or permission state before acting, write to state holders, or launch coroutines
 * in the view model scope.
 */
package app.ui.actions

import android.view.View
import androidx.lifecycle.viewModelScope
import permissions.PermissionState
import app.dialog2.UiText
import app.velvadex.onAddToCollectionClicked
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

class ViewClickHandler(
    val target: Any,
    val clickAction: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (clickAction) {
            0 -> {
                val fragment = target as HomeTabFragment

                fragment.performHaptic(v, false)

                val viewModel = fragment.viewModel
                // These are the same steps as RocksTabViewModel.onDownloadPlantumClicked, run on
                // the fragment's view model after a haptic pulse.
                viewModel.trackerMainTabsAnalyticEvents.onDownloadPlantumTapped()
                viewModel.openUrl(UiText.TextRes(R.string.plantum_app_store_link), null)
            }

            1 -> {
                val fragment = target as EditProfileFragment

                fragment.handleBack()
            }

            2 -> {
                val fragment = target as RockCollectionFragment

                fragment.performHaptic(v, false)

                val viewModel = fragment.viewModel
                // While selection mode is on, the add-rock options sheet is not opened.
                if (viewModel.isSelectionMode.value) {
                    return
                }

                viewModel.navigate(R.id.action_rockCollectionFragment_to_addRockToCollectionOptionsBottomSheetFragment)
            }

            3 -> {
                val fragment = target as GalleryFragment

                val viewModel = fragment.viewModel
                // A null position counts as 0, so both the first position and a missing position
                // ignore the click.
                if ((viewModel.positionFlow.value ?: 0) > 0) {
                    // Step one position back, retrying until the compare-and-set succeeds
                    do {
                        // The value is re-read on each pass. If another writer changes it between
                        // the read and the set, compareAndSet fails and the loop retries with the
                        // new value. For example, 3 is read and becomes 2 unless it changed in the
                        // meantime.
                        val savedPosition = viewModel.currentPosition
                        val current = savedPosition.value
                    } while (!savedPosition.compareAndSet(current, (current ?: 0) - 1))
                }
            }

            4 -> {
                val fragment = target as CaptureRockFragment

                // Without a granted camera permission, the click only requests that permission and
                // no capture starts.
                if (fragment.permissionsViewModel.permissionState.value == PermissionState.Granted) {
                    val viewModel = fragment.viewModel

                    val capturingState = viewModel.captureState
                    if (capturingState.value != CaptureState.Idle) {
                        return
                    }

                    // If no output directory is available, the click is dropped.
                    val outputDir = viewModel.getOutputDirectory() ?: return
                    // Setting CapturePhoto with the directory starts capture, and while the state
                    // is not Idle, further clicks return early.
                    capturingState.value = CaptureState.CapturePhoto(outputDir)
                } else {
                    fragment.permissionsViewModel.requestCameraPermission()
                }
            }

            5 -> {
                val target = target as RockIdentificationHistoryResultFragment
                target.handleBack()
            }

            6 -> {
                val fragment = target as RockIdentificationResultFragment

                fragment.performHaptic(v, false)

                val viewModel = fragment.viewModel
                // The analytics event is logged before the coroutine is launched, so it is
                // recorded even if the launched action is later cancelled.
                viewModel.trackerVelvaDexAnalyticEvents.logAddToCollection()
                viewModel.viewModelScope.launch {
                    identification.result.AddToCollectionClickedCoroutine(viewModel)()
                }
            }

            7 -> {
                val fragment = target as VelvaDexFragment

                fragment.performHaptic(v, false)

                val viewModel = fragment.viewModel
                if (viewModel.contentState.value !is VelvaDexState2.Content) {
                    return
                }

                // Unlike code 6, the event is logged only after the Content state is confirmed.
                viewModel.trackerVelvaDexAnalyticEvents.trackAddToCollection()
                viewModel.viewModelScope.launch {
                    viewModel.onAddToCollectionClicked()
                }
            }

            8 -> {
                // This is the generic branch: target is any no-argument function, run directly on
                // the click.
                val target = target as () -> Unit
                target.invoke()
            }

            9 -> {
                val holder = target as BannerViewHolder
                holder.onContinueClicked()
            }

            else -> {
                // This is the default branch for every other code, including negative ones.
                val holder = target as OfferViewHolder
                holder.onTermsOfUseClicked()
            }
        }
    }
}
