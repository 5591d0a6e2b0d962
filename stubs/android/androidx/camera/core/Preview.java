/*
 * Stand-in for CameraX (androidx.camera:camera-core is not served here, and Robolectric has no
 * camera). Only the members the app calls; see ProcessCameraProvider for how the camera is faked.
 */
package androidx.camera.core;

/** The preview use case; it keeps the surface provider it is given and draws nothing. */
public final class Preview extends UseCase {

    /** Receives the surface the preview would draw into. */
    public interface SurfaceProvider {
    }

    private SurfaceProvider surfaceProvider;

    Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    public SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }

    public static final class Builder {
        private androidx.camera.core.resolutionselector.ResolutionSelector resolutionSelector;

        public Builder setResolutionSelector(androidx.camera.core.resolutionselector.ResolutionSelector selector) {
            this.resolutionSelector = selector;
            return this;
        }

        public Preview build() {
            return new Preview();
        }
    }
}
