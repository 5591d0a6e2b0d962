/*
 * Stand-in for CameraX (androidx.camera:camera-core is not served here, and Robolectric has no
 * camera). Only the members the app calls; see ProcessCameraProvider for how the camera is faked.
 */
package androidx.camera.core;

import com.google.common.util.concurrent.ListenableFuture;

/** Drives the bound camera: torch and zoom. */
public interface CameraControl {
    ListenableFuture<Void> enableTorch(boolean torch);

    ListenableFuture<Void> setZoomRatio(float ratio);
}
