package permissions

import androidx.lifecycle.lifecycleScope
import app.camera.permission.CameraRationalePermission
import app.camera.permission.MediaRationalePermission
import app.camera.permission.SetupPermissionsCoroutine
import kotlinx.coroutines.launch
import rock.identifier.features.identification.ui.capture.CaptureRockFragment

/**
 * Binds the permission state to the capture screen and handles permission requests while its view
 * lives.
 */
fun CaptureRockFragment.setupPermissions() {
    viewLifecycleOwner.lifecycleScope.launch {
        SetupPermissionsCoroutine(
            permissionFragment = this@setupPermissions,
            captureView = this@setupPermissions,
            rationalePermission = CameraRationalePermission.instance,
            settingsPermission = MediaRationalePermission.instance,
        ).setupPermissionsData()
    }
}
