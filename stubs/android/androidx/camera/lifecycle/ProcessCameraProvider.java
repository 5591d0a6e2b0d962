/*
 * Stand-in for CameraX (androidx.camera:camera-lifecycle is not served here, and Robolectric has
 * no camera). Binding gives a camera that opens at once, keeps the torch and zoom it is
 * given, and whose ImageCapture writes a placeholder picture (see ImageCapture).
 */
package androidx.camera.lifecycle;

import android.content.Context;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.camera.core.ZoomState;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import com.google.common.util.concurrent.ListenableFuture;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public final class ProcessCameraProvider {

    private static final float MIN_ZOOM = 1.0f;
    private static final float MAX_ZOOM = 4.0f;

    private static ProcessCameraProvider instance;

    private final List<UseCase> boundUseCases = new ArrayList<>();

    private ProcessCameraProvider() {
    }

    /** The provider is ready at once. */
    public static synchronized ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        if (instance == null) {
            instance = new ProcessCameraProvider();
        }
        // The future is already done here; in CameraX it may complete later.
        return new DoneFuture<>(instance);
    }

    /**
     * Always true here, whatever the selector; CameraX reports whether a matching camera exists.
     */
    public boolean hasCamera(CameraSelector cameraSelector) {
        return true;
    }

    /**
     * The owner and selector are ignored, and each call gives a new camera; CameraX also unbinds
     * the use cases when the owner's lifecycle ends.
     */
    public Camera bindToLifecycle(LifecycleOwner lifecycleOwner, CameraSelector cameraSelector, UseCase... useCases) {
        for (UseCase useCase : useCases) {
            if (useCase != null) {
                boundUseCases.add(useCase);
            }
        }
        return new PlaceholderCamera();
    }

    public boolean isBound(UseCase useCase) {
        return boundUseCases.contains(useCase);
    }

    public void unbind(UseCase... useCases) {
        boundUseCases.removeAll(Arrays.asList(useCases));
    }

    public void unbindAll() {
        boundUseCases.clear();
    }

    /** A camera that holds its torch flag and zoom ratio. */
    private static final class PlaceholderCamera implements Camera, CameraControl, CameraInfo {
        private final MutableLiveData<ZoomState> zoomState = new MutableLiveData<>(new Zoom(MIN_ZOOM));
        private final MutableLiveData<Integer> torchState = new MutableLiveData<>(0);

        @Override
        public CameraControl getCameraControl() {
            return this;
        }

        @Override
        public CameraInfo getCameraInfo() {
            return this;
        }

        @Override
        public ListenableFuture<Void> enableTorch(boolean torch) {
            torchState.postValue(torch ? 1 : 0);
            return new DoneFuture<>(null);
        }

        @Override
        public ListenableFuture<Void> setZoomRatio(float ratio) {
            // An out-of-range ratio is clamped to between 1 and 4 and the future succeeds; CameraX
            // fails the future with IllegalArgumentException instead.
            zoomState.postValue(new Zoom(Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, ratio))));
            return new DoneFuture<>(null);
        }

        @Override
        public LiveData<ZoomState> getZoomState() {
            return zoomState;
        }

        @Override
        public LiveData<Integer> getTorchState() {
            return torchState;
        }

        @Override
        public boolean hasFlashUnit() {
            return true;
        }
    }

    private static final class Zoom implements ZoomState {
        private final float ratio;

        Zoom(float ratio) {
            this.ratio = ratio;
        }

        @Override
        public float getZoomRatio() {
            return ratio;
        }

        @Override
        public float getMaxZoomRatio() {
            return MAX_ZOOM;
        }

        @Override
        public float getMinZoomRatio() {
            return MIN_ZOOM;
        }

        @Override
        public float getLinearZoom() {
            return (ratio - MIN_ZOOM) / (MAX_ZOOM - MIN_ZOOM);
        }
    }

    /** A future that already holds its value; listeners run at once on their executor. */
    private static final class DoneFuture<T> implements ListenableFuture<T> {
        private final T value;

        DoneFuture(T value) {
            this.value = value;
        }

        @Override
        public void addListener(Runnable listener, Executor executor) {
            executor.execute(listener);
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            return false;
        }

        @Override
        public boolean isCancelled() {
            return false;
        }

        @Override
        public boolean isDone() {
            return true;
        }

        @Override
        public T get() {
            return value;
        }

        @Override
        public T get(long timeout, TimeUnit unit) {
            return value;
        }
    }
}
