/*
 * Base for camera screens that handles camera and media permissions and starts the preview. While
 * the view is started it collects events from the shared CameraPermissionsViewModel, and
 * setupListeners routes dialog results to handlers. One launcher serves both permission requests.
 * Its result marks the permission state granted when the camera is allowed, then loads the newest
 * gallery image through the subclass view model when media access allows.
 */
package app.camera2

import android.Manifest
import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.SensorPrivacyManager
import android.os.Build
import android.os.Process
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.camera.view.PreviewView
import app.camera.permission.CameraPermissionListener
import app.camera.permission.CameraPermissionsViewModel
import app.camera.permission.CameraRationaleResultKey
import app.camera.permission.CameraSettingsResultKey
import app.camera.permission.MediaRationaleResultKey
import app.camera.permission.MediaSettingsResultKey
import app.camera.permission.PermissionActionDispatcher
import app.camera.permission.PermissionActionSender
import app.camera.permission.PermissionCameraHandler
import app.camera.permission.PermissionMediaHandler
import app.logging.Logger
import app.navigation.BaseFragment
import app.permission.MediaPermission.MEDIA_PERMISSION
import `in`.observeOk
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import permissions.PermissionState
import ui.zoom.SensorPrivacyUtils

abstract class BaseCameraFragment<V : BaseCameraViewModel>(
    layoutId: Int
) : BaseFragment<V>(layoutId), CameraPermissionListener {

    val permissionsViewModel: CameraPermissionsViewModel by viewModel()

    internal val cameraResources = CameraResources()

    override fun setupData() {
        super.setupData()
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts each time it returns
            // there.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    observeEvents(permissionsViewModel)
                }
            }
        }
    }

    override fun setupListeners() {
        // Each of the four result keys gets its own handler built around this fragment.
        observeOk(CameraRationaleResultKey, PermissionCameraHandler(this))
        observeOk(CameraSettingsResultKey, PermissionActionSender(this))
        observeOk(MediaRationaleResultKey, PermissionMediaHandler(this))
        observeOk(MediaSettingsResultKey, PermissionActionDispatcher(this))
    }

    // Returns true when the camera sensor privacy check applies and the camera app op is not allowed.
    fun hasCameraAccess(): Boolean {
        val context = requireContext()
        // SensorPrivacyManager exists only from API 31 (S), so older versions return false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val sensorPrivacyManager = context.getSystemService(SensorPrivacyManager::class.java)
            if (SensorPrivacyUtils.isCameraPrivacyEnabled(sensorPrivacyManager)) {
                val agentPermissionName: String? = try {
                    AppOpsManager.permissionToOp(Manifest.permission.CAMERA)
                } catch (ex: Throwable) {
                    Logger.broadcaster.error(ex)
                    // A failure to map CAMERA to an app op is logged and gives false.
                    return false
                }
                if (agentPermissionName.isNullOrEmpty()) {
                    return false
                }
                try {
                    val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager?
                    val mode = appOps!!.unsafeCheckOpNoThrow(
                        agentPermissionName,
                        Process.myUid(),
                        context.packageName
                    )
                    // Only MODE_ALLOWED gives false; any other mode, or an exception swallowed
                    // below, reaches return true.
                    if (mode == AppOpsManager.MODE_ALLOWED) {
                        return false
                    }
                } catch (ignored: Throwable) {
                }

                return true
            }
        }
        return false
    }

    /**
     * As a property initializer it is registered before the fragment is created, as AndroidX
     * requires. Camera and media requests share it, so its callback cannot tell which one was
     * asked.
     */
    private val permissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        onPermissionResult(isGranted)
    }

    override fun requestCameraPermission() {
        permissionLauncher.launch(Manifest.permission.CAMERA)
    }

    override fun requestMediaPermission() {
        permissionLauncher.launch(MEDIA_PERMISSION)
    }

    /**
     * A granted camera permission shows the preview; the media permission loads the last photo.
     */
    open fun onPermissionResult(isGranted: Boolean) {
        // The camera permission is checked directly rather than through isGranted, so a denial
        // leaves the permission state unchanged.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            permissionsViewModel.permissionState.value = PermissionState.Granted
        }
        // Runs after every result, so media access can load the photo even when the camera is
        // denied.
        loadGalleryIfPermitted()
    }

    /**
     * Binds the camera to this fragment's preview once the provider is ready.
     */
    fun startCamera(previewView: PreviewView) {
        // The view lifecycle scope cancels the setup if the view is destroyed first; the cast
        // adapts this fragment to the parameter type.
        viewLifecycleOwner.lifecycleScope.launch {
            @Suppress("UNCHECKED_CAST")
            setupCameraCoroutine(this@BaseCameraFragment as BaseCameraFragment<BaseCameraViewModel>, previewView)
        }
    }

    /**
     * Shows the newest gallery photo on the gallery button when access allows.
     */
    fun setupCamera() {
        loadGalleryIfPermitted()
    }

    fun loadGalleryIfPermitted() {
        // Above API 33 (TIRAMISU) nothing is loaded.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            return
        }
        // Without MEDIA_PERMISSION the view model keeps its current gallery image.
        if (ContextCompat.checkSelfPermission(requireContext(), MEDIA_PERMISSION) != PackageManager.PERMISSION_GRANTED) {
            return
        }
        viewModel.loadLastGalleryImage()
    }

}
