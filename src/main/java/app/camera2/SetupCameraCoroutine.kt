package app.camera2

import android.view.ScaleGestureDetector
import androidx.camera.view.PreviewView
import camera.capture.ResolutionState
import di.j
import extensions.getFragmentContentWidth
import ui.zoom.ZoomGestureListener
import kotlin.math.abs

suspend fun setupCameraCoroutine(fragment: BaseCameraFragment<BaseCameraViewModel>, previewView: PreviewView) {
    val cameraInfoFlow = fragment.getViewModel().cameraInfo
    // The resolution is read once, before binding. The lambda keeps this value and does not see
    // later changes.
    val resolutionState = di.o0_2(cameraInfoFlow).j() as ResolutionState
    val ctx = fragment.requireContext()

    // 定义相机绑定逻辑
    val bindCamera: (p0.e_2) -> Unit = { cameraProvider ->
        if (fragment.isAdded) {
            // 确定预览分辨率
            val previewState: PreviewState = when (resolutionState) {
                ResolutionState.Unavailable -> {
                    val contentWidth = getFragmentContentWidth(fragment)
                    val activity = fragment.requireActivity()
                    val window = activity.window
                    val decorView = window?.decorView
                    val windowInsets = decorView?.rootWindowInsets?.let { insets ->
                          v1.a1_2.g(decorView, insets)
                    }
                    val statusBarHeight = windowInsets?.a?.f(7)
                    val contentHeight = activity.resources.displayMetrics.heightPixels - (statusBarHeight?.d ?: 0) - (statusBarHeight?.b ?: 0)
                    // Larger side over smaller, so the result is the same in either orientation.
                    // For example, width 1080 and height 2400 - 100 - 0 = 2300 give 2.13. That is
                    // 0.80 from 4:3 and 0.35 from 16:9, so 1 is chosen. A tie goes to 4:3 because
                    // the test uses <=.
                    val ratio = maxOf(contentWidth, contentHeight).toDouble() / minOf(contentWidth, contentHeight)
                    // 选择更接近 4:3 (0) 或 16:9 (1) 的比例
                    val aspectRatio = if (abs(ratio - 4.0 / 3) <= abs(ratio - 16.0 / 9)) 0 else 1
                    PreviewState.PreviewError(aspectRatio)
                }
                is ResolutionState.Available -> PreviewState.PreviewSized(resolutionState.resolution)
            }

            val cameraResources = fragment.cameraResources

            // 创建预览用例
            val previewBuilder = b0.o0_2.a_2()
            val sharedOutputOption = e0.t0_2.g
            val previewConfig = previewBuilder.a
            previewConfig.S(sharedOutputOption, 0)
            previewConfig.S(e0.t0_2.h, 0)
            val previewUseCaseConfig = e0.g1_2(e0.e1_2.O(previewConfig))
            e0.t0_2.M(previewUseCaseConfig)
            val preview = b0.o0_2(previewUseCaseConfig)
            preview.o = b0.o0_2.u
            cameraResources.preview = preview

            // 选择相机
            val lensFacing = try {
                // Tries b0.q_2.c first (yielding 1), then b0.q_2.b (yielding 0). If both throw,
                // the IllegalStateException escapes bindCamera.
                b0.q_2.c.d(cameraProvider.e.a.a())
                1
            } catch (e: IllegalArgumentException) {
                try {
                    b0.q_2.b.d(cameraProvider.e.a.a())
                    0
                } catch (e2: IllegalArgumentException) {
                    throw IllegalStateException("Back and front camera are unavailable")
                }
            }
            val lensFacings = LinkedHashSet<b0.o_2>()
            // lensFacing can only be 0 or 1 here, so this check never fails.
            u1.g_2.f("The specified lens facing is invalid.", lensFacing != -1)
            lensFacings.add(e0.w0_2(lensFacing))
            val cameraSelector = b0.q_2(0)
            cameraSelector.a = lensFacings

            // 创建图像捕获用例
            val imageCaptureBuilder = b0.d0_2.b_2()
            val captureConfig = imageCaptureBuilder.a
            captureConfig.S(e0.r0_2.F, 0)
            captureConfig.S(sharedOutputOption, 0)
            val defaultAspectRatioStrategy = n0.a_2.b
            // A known resolution is paired with the default aspect-ratio strategy. Otherwise only
            // the ratio picked above is used.
            when (previewState) {
                is PreviewState.PreviewSized -> {
                    val resolutionStrategy = n0.c_2(previewState.resolution)
                    captureConfig.S(e0.t0_2.n, n0.b_2(defaultAspectRatioStrategy, resolutionStrategy, 0))
                }
                is PreviewState.PreviewError -> {
                    val aspectRatioStrategy = n0.a_2(previewState.aspectRatio)
                    captureConfig.S(e0.t0_2.n, n0.b_2(aspectRatioStrategy, null, 0))
                }
            }
            val imageCapture = imageCaptureBuilder.c()
            cameraResources.imageCapture = imageCapture

            cameraProvider.c()

            // 绑定到生命周期
            try {
                val camera = cameraProvider.a(
                    fragment, cameraSelector,
                    cameraResources.preview, imageCapture
                )

                // 设置缩放范围和初始比例
                (camera.c.t.l().d() as b0.e1_2?)?.let { state ->
                    val minZoom = state.b()
                    // Caps zoom at 3x. A device reporting 10.0 gets the range min..3.0.
                    val maxZoom = state.a().coerceAtMost(3.0f)
                    cameraResources.zoomRange = minZoom..maxZoom
                    cameraResources.zoomRatio.value = state.c()
                }
                cameraResources.camera = camera
                cameraResources.preview?.C(previewView.surfaceProvider)
            } catch (e: Exception) {
                dt.a_2.a.d("bindCamera failed", e)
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
            previewView.setOnTouchListener(ScaleGestureTouchListener(scaleGestureDetector))

            // 同步闪光灯状态
            val isOnFlow = fragment.getViewModel().isCapturingFlow
            val isOn = isOnFlow.stateFlow.value
            // Skipped when camera or its c.s is null.
            cameraResources.camera?.let { it.c.s?.e(isOn) }
        }
    }

    // 获取并监听相机提供者
    val cameraProvider = p0.e_2.f
    // 只创建一次初始化 Future
    val cameraProviderFuture = synchronized(cameraProvider.a) {
        var future = cameraProvider.b
        if (future == null) {
            val cameraX = b0.v_2(ctx)
            future = w0.b_2.a(a0.d_2(2, cameraProvider, cameraX))
            cameraProvider.b = future
        }
        future
    }
    val providerFunction = b4.b0_2(ctx)
    val executor = g0.a_2.a()
    val transformedFuture = h0.f_2.f(cameraProviderFuture, h0.e_2(providerFunction), executor)
    val mainExecutor = i1.a_2.getMainExecutor(ctx)
    // bindCamera runs on the main executor, which the view calls need. It checks isAdded first,
    // because the future may complete after the fragment detaches, and requireActivity would then
    // throw.
    transformedFuture.e(b0.m0_2(transformedFuture, fragment.cameraResources, bindCamera, 6), mainExecutor)
}
