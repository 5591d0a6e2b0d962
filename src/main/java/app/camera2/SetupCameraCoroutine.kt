/*
 * Binds a camera preview and still-capture use case to the fragment's view lifecycle once the view
 * model reports a resolution state and the camera provider is ready. The resolution state chooses
 * how capture resolution is picked: an exact target size when one is known, otherwise whichever of
 * 4:3 or 16:9 is nearer the screen's shape. The preview, capture, provider, camera and zoom
 * settings are stored on the fragment's shared cameraResources, and the pinch-zoom listener and
 * the torch sync read them afterwards.
 */
package app.camera2

import android.view.ScaleGestureDetector
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.core.resolutionselector.AspectRatioStrategy
import androidx.camera.core.resolutionselector.ResolutionSelector
import androidx.camera.core.resolutionselector.ResolutionStrategy
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import app.logging.Logger
import camera.capture.ResolutionState
import extensions.getFragmentContentWidth
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import ui.zoom.ZoomGestureListener
import kotlin.math.abs

suspend fun setupCameraCoroutine(fragment: BaseCameraFragment<BaseCameraViewModel>, previewView: PreviewView) {
    val cameraInfoFlow = fragment.viewModel.cameraInfo
    // Suspends until cameraInfo holds a non-null value and uses only that first value, so later
    // emissions do not rebind the camera.
    val resolutionState = cameraInfoFlow.filterNotNull().first()
    val ctx = fragment.requireContext()

    // 定义相机绑定逻辑
    val bindCamera: (ProcessCameraProvider) -> Unit = { cameraProvider ->
        if (fragment.isAdded) {
            // 确定预览分辨率
            val previewState: PreviewState = when (resolutionState) {
                ResolutionState.Unavailable -> {
                    val contentWidth = fragment.getFragmentContentWidth()
                    val activity = fragment.requireActivity()
                    val window = activity.window
                    val decorView = window?.decorView
                    val windowInsets = decorView?.rootWindowInsets?.let { insets ->
                          WindowInsetsCompat.toWindowInsetsCompat(insets, decorView)
                    }
                    val statusBarHeight = windowInsets?.getInsets(WindowInsetsCompat.Type.systemBars())
                    // Screen height minus the top and bottom system bar insets; when no insets are
                    // available, both count as 0.
                    val contentHeight = activity.resources.displayMetrics.heightPixels - (statusBarHeight?.bottom ?: 0) - (statusBarHeight?.top ?: 0)
                    // Divides the long side by the short side, so orientation does not matter. For
                    // example, 1080×2400 gives 2.22, which is 0.44 from 16:9 and 0.89 from 4:3, so
                    // 1 (16:9) is chosen.
                    val ratio = maxOf(contentWidth, contentHeight).toDouble() / minOf(contentWidth, contentHeight)
                    // 选择更接近 4:3 (0) 或 16:9 (1) 的比例
                    val aspectRatio = if (abs(ratio - 4.0 / 3) <= abs(ratio - 16.0 / 9)) 0 else 1
                    PreviewState.PreviewError(aspectRatio)
                }
                is ResolutionState.Available -> PreviewState.PreviewSized(resolutionState.resolution)
            }

            val cameraResources = fragment.cameraResources

            // 创建预览用例
            val preview = Preview.Builder().build()
            cameraResources.preview = preview

            // 选择相机
            val cameraSelector = when {
                // Prefers the back camera and falls back to the front one. The exception for
                // having neither is thrown outside the try below, so it is not logged.
                cameraProvider.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA) -> CameraSelector.DEFAULT_BACK_CAMERA
                cameraProvider.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA) -> CameraSelector.DEFAULT_FRONT_CAMERA
                else -> throw IllegalStateException("Back and front camera are unavailable")
            }

            // 创建图像捕获用例
            val defaultAspectRatioStrategy = AspectRatioStrategy.RATIO_4_3_FALLBACK_AUTO_STRATEGY
            // A known size is requested with the 4:3 strategy and falls back to the closest higher
            // size, then the closest lower one. Otherwise only the 0 or 1 ratio chosen above is
            // requested, with automatic fallback.
            val resolutionSelector = when (previewState) {
                is PreviewState.PreviewSized -> ResolutionSelector.Builder()
                    .setAspectRatioStrategy(defaultAspectRatioStrategy)
                    .setResolutionStrategy(
                        ResolutionStrategy(previewState.size, ResolutionStrategy.FALLBACK_RULE_CLOSEST_HIGHER_THEN_LOWER)
                    )
                    .build()
                is PreviewState.PreviewError -> ResolutionSelector.Builder()
                    .setAspectRatioStrategy(
                        AspectRatioStrategy(previewState.errorCode, AspectRatioStrategy.FALLBACK_RULE_AUTO)
                    )
                    .build()
            }
            val imageCapture = ImageCapture.Builder().setResolutionSelector(resolutionSelector).build()
            cameraResources.imageCapture = imageCapture

            cameraResources.cameraProvider = cameraProvider
            // Clears use cases bound by an earlier call before binding this call's preview and
            // capture.
            cameraProvider.unbindAll()

            // 绑定到生命周期
            try {
                val camera = cameraProvider.bindToLifecycle(
                    fragment.viewLifecycleOwner, cameraSelector,
                    cameraResources.preview, imageCapture
                )

                // 设置缩放范围和初始比例
                camera.cameraInfo.zoomState.value?.let { state ->
                    val minZoom = state.minZoomRatio
                    // Zoom is capped at 3x. For example, a device maximum of 10 gives a range from
                    // the minimum to 3.0.
                    val maxZoom = state.maxZoomRatio.coerceAtMost(3.0f)
                    cameraResources.zoomRange = minZoom..maxZoom
                    // Seeds the shared zoom ratio with the camera's current value; this is skipped
                    // if the zoom state has no value yet.
                    cameraResources.zoomRatio.value = state.zoomRatio
                }
                cameraResources.camera = camera
                cameraResources.preview?.setSurfaceProvider(previewView.surfaceProvider)
            } catch (e: Exception) {
                // Binding failures are only logged, and the gesture and torch steps below still
                // run.
                Logger.broadcaster.error("bindCamera failed", e)
            }

            // 设置缩放手势
            val scaleGestureDetector = ScaleGestureDetector(
                previewView.context,
                ZoomGestureListener(
                    cameraResources.zoomRange.start,
                    cameraResources.zoomRange.endInclusive,
                    ZoomCallback(cameraResources)
                )
            )
            // The listener receives the zoomRange bounds as they are read here, so they match the
            // capped range only when binding produced a zoom state.
            previewView.setOnTouchListener(ScaleGestureTouchListener(scaleGestureDetector))

            // 同步闪光灯状态
            val isOn = fragment.viewModel.torchState.value
            // Skipped when no camera is bound.
            cameraResources.camera?.cameraControl?.enableTorch(isOn)
        }
    }

    // 获取并监听相机提供者
    val cameraProviderFuture = ProcessCameraProvider.getInstance(ctx)
    val mainExecutor = ContextCompat.getMainExecutor(ctx)
    // Runs bindCamera on the main thread once the provider future completes, so get() returns
    // without waiting. The isAdded check inside skips binding if the fragment has detached by
    // then.
    cameraProviderFuture.addListener({ bindCamera(cameraProviderFuture.get()) }, mainExecutor)
}
