/*
 * Ends a PixelCopy request by logging success or the failing result code through j0_2. It then
 * releases one permit on the semaphore, so a thread blocked acquiring it resumes whatever the
 * outcome.
 */
package camera.preview;

import android.view.PixelCopy;

import app.lib.runnable.j0_2;

import java.util.concurrent.Semaphore;

/**
 * Callback called when the {@link android.view.PixelCopy} API result is known.
 */
public final class SurfaceBitmapCallback implements PixelCopy.OnPixelCopyFinishedListener {
    public final Semaphore semaphore;

    public SurfaceBitmapCallback(Semaphore semaphore) {

        this.semaphore = semaphore;
    }

    @Override
    public final void onPixelCopyFinished(int copyResult) {
        if (copyResult == PixelCopy.SUCCESS) {
            j0_2.a("SurfaceViewImpl", "PreviewView.SurfaceViewImplementation.getBitmap() succeeded");
        } else {
            j0_2.b("SurfaceViewImpl",
                    "PreviewView.SurfaceViewImplementation.getBitmap() failed with error "
                            + copyResult);
        }
        // The permit is released on both branches; without it, a failed copy would leave the
        // waiting thread blocked.
        semaphore.release();
    }
}
