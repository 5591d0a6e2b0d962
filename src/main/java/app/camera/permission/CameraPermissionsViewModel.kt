/*
 * Holds a capture screen's camera permission state and a one-slot request channel. permissionState
 * starts at NoPermission, requestCameraPermission puts Camera into permissionRequest, and
 * SetupPermissionsCoroutine collects both read-only flows, acts on each request and then clears it
 * back to null.
 */
package app.camera.permission

import androidx.lifecycle.SavedStateHandle
import app.navigation.BaseNavigationViewModel
import `in`.SavedStateMutableState
import `in`.savedStateMutableState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import permissions.PermissionState

class CameraPermissionsViewModel(savedState: SavedStateHandle) : BaseNavigationViewModel() {
    /**
     * Boolean flag backed by the given SavedStateHandle, starting as false; its type also admits
     * null.
     */
    internal val cameraPermissionAsked: SavedStateMutableState<Boolean?> = savedState.savedStateMutableState("IS_CAMERA_PERMISSION_ASKED", false)

    val permissionState: MutableStateFlow<PermissionState> = MutableStateFlow(PermissionState.NoPermission)
    val permissionStateFlow: StateFlow<PermissionState> = permissionState.asStateFlow()

    /**
     * Null means no request is pending. A StateFlow drops a value equal to the current one, so it
     * must be reset to null before a second Camera request can emit.
     */
    val permissionRequest: MutableStateFlow<PermissionRequest?> = MutableStateFlow(null)
    val permissionRequestFlow: StateFlow<PermissionRequest?> = permissionRequest.asStateFlow()

    fun requestCameraPermission() {
        permissionRequest.update { PermissionRequest.Camera }
    }
}
