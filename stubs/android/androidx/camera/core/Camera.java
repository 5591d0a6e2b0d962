/*
 * Stand-in for CameraX (androidx.camera:camera-core is not served here, and Robolectric has no
 * camera). Only the members the app calls; see ProcessCameraProvider for how the camera is faked.
 */
package androidx.camera.core;

/** A camera bound to a lifecycle. */
public interface Camera {
    CameraControl getCameraControl();

    CameraInfo getCameraInfo();
}
