/*
 * Runs a camera screen for photographing a rock: it shows a preview, takes a photo, opens the
 * gallery picker and toggles the torch, and hands each result to CaptureRockViewModel. The view
 * model is built from the CaptureRockArgs that newInstance puts in the arguments bundle under the
 * same key. setupData runs again from the permission launchers: each pass re-checks the camera
 * permission, but the state collectors start only once per view. Those collectors drive the
 * progress indicator, the torch, snackbars, the tips overlay and photo capture through
 * cameraResources. Camera use cases are released with the view, and the executor is shut down only
 * with the fragment.
 */
package rock.identifier.features.identification.ui.capture

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Build
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import by.kirich1409.viewbindingdelegate.viewBinding
import app.camera2.BaseCameraFragment
import app.capture.ui.CaptureRockArgs
import app.capture.ui.CaptureRockToggleListener
import app.capture.ui.CaptureRockViewModel
import camera.capture.CaptureState
import common.applySystemBars
import extensions.makeSnackbar
import app.transform.bindImage
import app.transform.getInsetsFrom
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import permissions.PermissionState
import permissions.setupPermissions
import rock.identifier.features.identification.ui.databinding.FragmentCaptureRockBinding
import rock.identifier.stone.gem.crystal.mineral.R
import results.BuySubscriptionResult
import results.CaptureRockSource

class CaptureRockFragment : BaseCameraFragment<CaptureRockViewModel>(R.layout.fragment_capture_rock) {

    /**
     * The args are read under the "CaptureRockArgs" key that newInstance writes. From API 33 the
     * typed getParcelable overload is used, and the older untyped one below that; a bundle without
     * the key passes null to parametersOf.
     */
    override val viewModel: CaptureRockViewModel by viewModel {
        parametersOf(
            requireArguments().let { args ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    args.getParcelable("CaptureRockArgs", CaptureRockArgs::class.java)
                } else {
                    args.getParcelable<CaptureRockArgs>("CaptureRockArgs")
                }
            }
        )
    }

    val binding by viewBinding(FragmentCaptureRockBinding::bind)

    /**
     * Holds the collector coroutine for the current view; setupData checks isActive so repeat
     * calls do not start a second set of collectors.
     */
    private var statesJob: Job? = null

    /**
     * The granted flag is ignored; setupData runs again and reads the permission itself through
     * checkSelfPermission.
     */
    internal val cameraLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) {
            setupData()
        }

    internal val settingsLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) {
            setupData()
        }

    internal val galleryLauncher =
        registerForActivityResult(
            ActivityResultContracts.GetContent()
        ) { uri ->
            // A cancelled pick gives null and changes nothing.
            uri?.let { viewModel.onGalleryImageUri(it.toString()) }
        }

    /**
     * The executor outlives the view, so it is shut down here rather than in onDestroyView, and
     * only if it has not been shut down already.
     */
    override fun onDestroy() {
        super.onDestroy()
        val cameraExecutor = cameraResources.cameraExecutor
        if (!cameraExecutor.isShutdown) {
            cameraExecutor.shutdown()
        }
    }

    /**
     * Use cases go with the view, so a later view binds fresh ones when setupViews calls
     * startCamera again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // release the camera and drop the bound use cases
        cameraResources.apply {
            cameraProvider?.unbindAll()
            cameraProvider = null
            preview = null
            imageCapture = null
            camera = null
        }
    }

    @SuppressLint("SetTextI18n")
    override fun setupData() {
        // The permission launchers call setupData again while the view lives, so the collectors
        // are started only when none run for this view yet.
        val collecting = statesJob?.isActive == true
        if (!collecting) {
            super.setupData()

            setupPermissions()
        }

        val permissionViewModel = permissionsViewModel

        // On a granted pass the state is forced to Granted whatever it held before; for example,
        // after the user allows access in the dialog, cameraLauncher reruns setupData and this
        // branch sets it.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            permissionViewModel.permissionState.update {
                PermissionState.Granted // force state
            }
        } else {
            // The permission is requested only on the first denied pass. The launcher
            // callbacks call setupData again and must not restart it.
            if (permissionViewModel.cameraPermissionAsked.value != true) {
                permissionViewModel.requestCameraPermission()
                permissionViewModel.cameraPermissionAsked.value = true
            }
        }

        // Repeat calls end here, so the permission check above runs on every pass while the
        // collectors are launched only once.
        if (collecting) return
        statesJob = viewLifecycleOwner.lifecycleScope.launch {
            // When the view drops below STARTED the collectors are cancelled, and observeStates
            // runs anew when it starts again.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                observeStates()
            }
        }
    }

    /**
     * Written as an extension on the repeatOnLifecycle scope so every launch below is a child that
     * is cancelled along with the others.
     */
    private fun CoroutineScope.observeStates() {
        launch {
            viewModel.lastGalleryImageFlow.collect { path ->
                binding.lastGalleryImage.bindImage(path, LoadImageConfig)
            }
        }

        launch {
            viewModel.torchState.collect { isOn ->
                // apply the torch state to the bound camera
                cameraResources.camera?.let { camera ->
                    camera.cameraControl.enableTorch(isOn)
                }
                binding.torchBtn.isChecked = isOn
            }
        }

        launch {
            // Capturing and PhotoProcessing show the progress indicator and Idle hides it.
            // CaptureFinished and CapturePhoto keep it shown and pass the state back to the view
            // model.
            viewModel.captureStateFlow.collect { captureState ->
                when (captureState) {
                    // PHOTO
                    CaptureState.PhotoProcessing,
                    CaptureState.Capturing -> {
                        binding.captureProgressIndicator.isVisible = true
                    }

                    CaptureState.Idle -> {
                        binding.captureProgressIndicator.isVisible = false
                    }

                    // PHOTO
                    is CaptureState.CaptureFinished -> {
                        binding.captureProgressIndicator.isVisible = true

                        viewModel.onCaptureStateChanged(captureState)
                    }

                    is CaptureState.CapturePhoto -> {
                        binding.captureProgressIndicator.isVisible = true
                        captureState.file.let {
                            // The photo is written to the file carried by the state, and the
                            // callback reports that same file. onCaptureStateChanged on the next
                            // line is called whether or not this callback has run yet.
                            cameraResources.takePhoto(file = it) {
                                viewModel.onPhotoCaptured(captureState.file)
                            }
                        }
                        viewModel.onCaptureStateChanged(captureState)
                    }
                }
            }
        }

        launch {
            viewModel.snackBarEvents.messageFlow.filterNotNull().collect { message ->
                makeSnackbar(
                    snackBarMessageUi = message
                ).show()
            }
        }

        launch {
            // One boolean shows or hides the tips background and its layout together; tapping
            // either one calls onGotItWatched.
            viewModel.capturedImageFlow.collect { visible ->
                binding.welveTraBg.isVisible = visible
                binding.welveTraLayout.root.isVisible = visible
            }
        }
    }

    override fun setupSystemBars() {
        applySystemBars(this)
    }

    /**
     * Left empty; the bottom inset is applied in bindViews through navigationBarSpace.
     */
    override fun onBottomInsetChanged(inset: Int) {}

    override fun setupListeners() {
        super.setupListeners()
        // set results
        val data = viewModel.subscriptionResultKey

        // Registered under the view model's request key with this fragment as lifecycle owner.
        // Only "result_ok" with a BuySubscriptionResult under the nested "key_data_bundle" reaches
        // handleResult, and any other object stored there throws. A missing nested bundle, a
        // cancel or any other status is ignored.
        parentFragmentManager.setFragmentResultListener(data.requestKey, this) { _, bundle ->
            val status = bundle.getString("key_status")
            when (status) {
                "result_ok" -> {
                    val resultBundle = bundle.getBundle("key_data_bundle")
                    resultBundle?.let {
                        when (val result = it.get("key_data_bundle")) {

                            is BuySubscriptionResult -> {
                                viewModel.handleResult(result)
                            }

                            else -> throw IllegalAccessException("Wrong data type! ${data.requestKey} $result")
                        }
                    }
                }
                "result_cancel" -> {}
            }
        }

    }

    override fun bindViews() {
        with(binding) {
            // The top and bottom insets size the two spacer views. The insets are returned
            // unconsumed, so child views still receive them.
            ViewCompat.setOnApplyWindowInsetsListener(root) { view, windowInsets ->
                val insets = view.getInsetsFrom(windowInsets)

                statusBarSpace
                    .updateLayoutParams<ViewGroup.LayoutParams> {
                        height = insets.top
                    }

                navigationBarSpace
                    .updateLayoutParams<ViewGroup.LayoutParams> {
                        height = insets.bottom
                    }

                windowInsets
            }
        }
    }

    override fun setupViews() {
        bindViews()

        // camera actions
        binding.cameraPreviewView.let { previewView ->
            startCamera(previewView)
        }

        // bottom bar
        binding.closeBtn.setOnClickListener {
            viewModel.onBack()
        }
        binding.infoBtn.setOnClickListener(CaptureRockToggleListener(this, 0))

        // torch
        binding.torchBtn
            .apply {
                // Visibility is set once, when the views are set up, from isTorchSupported.
                isVisible = viewModel.isTorchSupported

                setOnClickListener {
                    viewModel.toggleTorch()
                }
            }

        // last photo
        binding.lastGalleryImage.setOnClickListener {
            galleryLauncher.launch("image/*")
        }

        // capture btn
        binding.captureBtn.setOnClickListener {
            viewModel.capturePhoto()
        }

        // request camera permissions
        binding.allowCameraAccessBtn.setOnClickListener {
            // Unlike the one-time request in setupData, this button asks again on every tap.
            permissionsViewModel.requestCameraPermission()
        }

        // snap tips
        binding.welveTraBg.setOnClickListener {
            viewModel.onGotItWatched()
        }
        binding.welveTraLayout.root.setOnClickListener {
            viewModel.onGotItWatched()
        }

        setupCamera()
    }

    companion object {
        /**
         * Returns only the arguments Bundle, not a fragment; the caller attaches it. The uuid
         * defaults to null.
         */
        fun newInstance(
            source: CaptureRockSource,
            uuid: UUID? = null,
        ) = bundleOf(
            "CaptureRockArgs" to CaptureRockArgs(source, uuid)
        )
    }
}
