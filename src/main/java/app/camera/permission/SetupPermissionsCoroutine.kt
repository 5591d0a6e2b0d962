/*
 * Binds a capture fragment's permission flows to its view while the view is at least STARTED. One
 * collector renders each PermissionState into the blocked-camera container, the access button and
 * the torch button. A second collector turns each pending PermissionRequest into a rationale
 * dialog or a system permission launch, then clears the request. setupPermissionsData suspends for
 * the whole view lifetime, so it must be called from a coroutine tied to the fragment.
 */
package app.camera.permission

import android.Manifest
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import app.capture.ui.PermissionsGrantedTask
import app.dialog.AlertMessageDialogFragment
import app.permission.MediaPermission
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import permissions.PermissionState
import rock.identifier.features.identification.ui.capture.CaptureRockFragment
import rock.identifier.stone.gem.crystal.mineral.R

class SetupPermissionsCoroutine(
    private val permissionFragment: Fragment,
    private val captureView: CaptureRockFragment,
    private val rationalePermission: RationalePermission,
    private val settingsPermission: RationalePermission
) {

    suspend fun setupPermissionsData() {
        // viewLifecycleOwner is only available while the fragment has a view, so this must run
        // after the view is created.
        val lifecycleOwner = permissionFragment.viewLifecycleOwner
        // Suspends until the lifecycle is destroyed, restarting the block each time it reaches
        // STARTED and cancelling it on STOPPED.
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // Each collector gets its own child coroutine, because collect never returns and would
            // otherwise block the second one.
            launch {
                // A StateFlow hands the current value to each new collector, so the view is
                // redrawn after every restart.
                captureView.permissionsViewModel.permissionStateFlow.collect { permissionState ->

                    with(captureView.binding) {
                        when (permissionState) {
                            is PermissionState.Blocked -> {
                                blockedCameraContainer.isVisible = true
                                subtitleView.setText(R.string.blocked_camera_title)
                                titleView.setText(R.string.blocked_camera_description)

                                // In the Blocked state the access button is hidden, since asking
                                // again would not show the system prompt.
                                allowCameraAccessBtn.isGone = true
                            }

                            is PermissionState.NoPermission -> {
                                blockedCameraContainer.isVisible = true
                                subtitleView.setText(R.string.no_camera_permission_title)
                                titleView.setText(R.string.no_camera_permission_identify_description)

                                allowCameraAccessBtn.isVisible = true
                            }

                            is PermissionState.Granted -> {
                                blockedCameraContainer.isGone = true
                                if (captureView.hasCameraAccess()) {
                                    captureView.permissionsViewModel.permissionState.update { PermissionState.Blocked }
                                } else captureView.viewModel.viewModelScope.launch {
                                    // Runs in the view model's scope, not the lifecycle block, so
                                    // the task is not cancelled when the view drops below STARTED.
                                    PermissionsGrantedTask(captureView.viewModel).run()
                                }
                            }
                        }

                        // Re-evaluated on every state. For example, Granted with torch unsupported
                        // hides the button, and Blocked hides it regardless of support.
                        torchBtn.isVisible = permissionState is PermissionState.Granted && captureView.viewModel.isTorchSupported
                    }
                }
            }
            launch {
                // filterNotNull skips the null this collector writes back at the end, so only real
                // requests are handled.
                captureView.permissionsViewModel.permissionRequestFlow.filterNotNull().collect { request ->
                    if (request == PermissionRequest.Camera) {
                        // True when the user has denied the permission before but may still be
                        // asked, which is the case for showing an explanation first.
                        val shouldShowRequestPermissionRationale = permissionFragment.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)
                        if (shouldShowRequestPermissionRationale) {
                            // Shows the rationale dialog; the request is resolved later through
                            // its result key, not here.
                            AlertMessageDialogFragment.Factory.show(permissionFragment.parentFragmentManager, rationalePermission)
                        } else {
                            // No rationale is needed, so the system permission prompt is launched
                            // directly.
                            captureView.cameraLauncher.launch(Manifest.permission.CAMERA)
                        }
                    } else if (request == PermissionRequest.Media) {
                        val permission = MediaPermission.MEDIA_PERMISSION
                        val shouldShowRequestPermissionRationale = permissionFragment.shouldShowRequestPermissionRationale(permission)
                        if (shouldShowRequestPermissionRationale) {
                            // The Media path uses the settingsPermission dialog arguments rather
                            // than rationalePermission.
                            AlertMessageDialogFragment.Factory.show(permissionFragment.parentFragmentManager, settingsPermission)
                        } else {
                            captureView.settingsLauncher.launch(permission)
                        }
                    }
                    // Clears every request, including unmatched ones, so an identical later
                    // request is not dropped by StateFlow's equality check.
                    captureView.permissionsViewModel.permissionRequest.value = null
                }
            }
        }
    }
}
