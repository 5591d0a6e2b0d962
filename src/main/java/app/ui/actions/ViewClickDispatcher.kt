/*
 * A single click listener that picks its behaviour from an integer code chosen at construction.
 * onClick casts target to the fragment, view holder or activity type that the code expects, so
 * pairing a code with the wrong object throws ClassCastException. Most branches give a haptic
 * pulse and then call into the target's view model. Some guard on current state before acting, and
 * others launch coroutines in the view model scope. Codes 0 to 13 have their own branches, and
 * every other value is treated as a video back press.
 */
package app.ui.actions

import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import app.camera.permission.PermissionRequest
import app.dialog2.NavCommand
import app.dialog2.UiText
import app.bratator.viewmodel.OnAddCollectionClickedAction
import app.permission.MediaPermission
import holders.OccurrenceViewHolder
import app.velvadex.ui.setReadMoreState
import `in`.formatArgs
import kotlinx.coroutines.Dispatchers
import camera.capture.CaptureState
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import results.CaptureRockSource
import rock.crop.cropClicked
import rock.identifier.app.view.fragment.main.home.HomeTabFragment
import rock.identifier.app.view.fragment.main.bratator.BrataTorTabFragment
import rock.identifier.features.collections.ui.collection.RockCollectionFragment
import rock.identifier.features.gallery.ui.GalleryFragment
import rock.identifier.features.identification.ui.capture.CaptureRockFragment
import rock.identifier.features.identification.ui.crop.CropRockImageFragment
import rock.identifier.features.identification.ui.history.RockIdentificationsHistoryFragment
import rock.identifier.features.identification.ui.result.RockIdentificationResultFragment
import rock.identifier.features.rock_info.ui.VelvaDexFragment
import rock.identifier.features.rock_info.ui.VelvaDexState2
import rock.identifier.features.search.ui.SearchRocksFragment
import rock.identifier.features.search.ui.popular.group.RocksPopularGroupFragment
import rock.identifier.features.video.ui.VideoActivity
import rock.identifier.stone.gem.crystal.mineral.R
import subscription.ui.SubscriptionPageAdapter.BannerViewHolder
import subscription.ui.SubscriptionPageAdapter.OfferViewHolder

class ViewClickDispatcher(
    val target: Any,
    val clickAction: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (clickAction) {
            // These are the same steps as RocksTabViewModel.onShareAppClicked, run on the
            // fragment's view model after a haptic pulse.
            0 -> {
                val fragment = target as HomeTabFragment

                fragment.performHaptic(v, false)

                val viewModel = fragment.viewModel
                viewModel.trackerMainTabsAnalyticEvents.onShareAppTapped()
                val text = formatArgs(R.string.share_app_text, UiText.TextRes(R.string.universal_store_link))
                val title = UiText.TextRes(R.string.share_app_title)
                viewModel.sendCommand(NavCommand.ShareContent(text, title))
            }

            1 -> {
                val fragment = target as BrataTorTabFragment

                fragment.performHaptic(v, false)

                val viewModel = fragment.viewModel

                // The action object is built with the view model and invoked inside a coroutine of
                // that view model's scope, so clearing the view model cancels it.
                viewModel.viewModelScope.launch {
                    app.bratator.viewmodel.OnAddCollectionClickedAction(viewModel)()

                }
            }

            2 -> {
                val fragment = target as RockCollectionFragment

                fragment.performHaptic(v, false)

                val viewModel = fragment.viewModel
                viewModel.onBack()
            }

            3 -> {
                val fragment = target as GalleryFragment

                // Back goes through the fragment's own handler rather than a view model.
                fragment.handleBack()
            }

            4 -> {
                val fragment = target as CaptureRockFragment

                val viewModel = fragment.viewModel
                // The picker opens only when no capture is in progress; any other capture state
                // ignores the click.
                val capturingState = viewModel.captureStateFlow.value

                if (capturingState == CaptureState.Idle) {
                    // Reading media needs a runtime permission up to API 33
                    if (Build.VERSION.SDK_INT <= 33 && ContextCompat.checkSelfPermission(
                            fragment.requireContext(),
                            MediaPermission.MEDIA_PERMISSION
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        // When the permission is missing, a media permission request is published
                        // to the permissions view model and the gallery is not opened on this
                        // click.
                        fragment.permissionsViewModel.permissionRequest.update {
                            PermissionRequest.Media
                        }
                        return
                    }

                    // On API 34 and above, or once the permission is held, the system content
                    // picker is launched with an image MIME filter.
                    fragment.galleryLauncher.launch("image/*")
                }
            }

            5 -> {
                val fragment = target as CropRockImageFragment

                val cropImageView = fragment.binding.cropImageView
                // Cropping needs a measured view, a crop region and a loaded image; if any of them
                // is null, the click is ignored.
                if (cropImageView.viewSize == null || cropImageView.viewCropRegion == null || cropImageView.sourceImage == null) return

                // Size and region are read here, on the click's thread, before the IO coroutine
                // starts.
                val imageSize = fragment.binding.cropImageView.originalImageSize
                val cropRegion = fragment.binding.cropImageView.cropRegion

                val viewModel = fragment.viewModel
                val imagePath = fragment.args.filePath

                // The crop work is launched with Dispatchers.IO as its coroutine context, not the
                // view model scope's default.
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    viewModel.cropClicked(
                        imagePath,
                        imageSize,
                        cropRegion
                    )

                }
            }

            6 -> {
                val fragment = target as RockIdentificationsHistoryFragment

                fragment.performHaptic(v, false)

                val viewModel = fragment.viewModel
                viewModel.navigateBack()
            }

            7 -> {
                val fragment = target as RockIdentificationResultFragment

                fragment.performHaptic(v, false)

                val viewModel = fragment.viewModel
                // A retake from the result screen opens capture with the RETAKE_ROCK_INFO source.
                viewModel.navigateToCaptureRock(CaptureRockSource.RETAKE_ROCK_INFO)
            }

            8 -> {
                val fragment = target as VelvaDexFragment

                val viewModel = fragment.viewModel
                val state = viewModel.contentState.value
                // Only the Content state can carry an image. Other states ignore the click, and so
                // does Content with a null rockImage.
                if (state !is VelvaDexState2.Content) return

                state.rockImage?.let { image ->
                    viewModel.sendCommand(
                        viewModel.navigationToGalleryFactory.create(image)
                    )
                }
            }

            9 -> {
                val target = target as OccurrenceViewHolder
                // With two or fewer occurrences the click does nothing, so neither the flag nor
                // the view changes.
                if (target.itemModel.occurrences.size <= 2) {
                    return
                }

                val newValue = !target.itemModel.expanded
                // The item model is replaced by a copy with the flipped flag rather than being
                // mutated.
                target.itemModel = target.itemModel.copy(expanded = newValue)

                val binding = target.binding

                val collapseAnimation = binding.controller
                val animation = collapseAnimation.animator
                // A click during a running animation reverses it in place; otherwise the
                // controller toggles its collapsed flag with animation. The model flag flips in
                // both cases.
                if (animation.isRunning) {
                    animation.reverse()
                } else {
                    collapseAnimation.setCollapsed(
                        !collapseAnimation.collapsed,
                        true
                    )
                }

                binding.readMoreBtn.setReadMoreState(target.itemModel.expanded)
                val newState = target.itemModel
                // The updated model is passed to onOccurrenceClicked only after the view and the
                // read-more button reflect it.
                target.onOccurrenceClicked(newState)
            }

            10 -> {
                val fragment = target as SearchRocksFragment

                // The focus callback is called with false before the view model navigates back.
                fragment.onSearchFocusChanged(v, false)

                val viewModel = fragment.viewModel
                viewModel.onBack()
            }

            11 -> {
                val fragment = target as RocksPopularGroupFragment

                fragment.performHaptic(v, false)

                // The tap goes to the fragment's separate banner view model, not its main one.
                val viewModel = fragment.bannerVm
                viewModel.onBannerClicked()
            }

            12 -> {
                val holder = target as BannerViewHolder
                holder.btnWeeklySubscriptionClickListener()
            }

            13 -> {
                val holder = target as OfferViewHolder
                holder.onContinueClicked()
            }

            else -> {
                // Every code not listed above, including negative ones, lands here and expects a
                // VideoActivity.
                val activity = target as VideoActivity
                activity.onBackPressedDispatcher.onBackPressed()
            }
        }
    }
}
