/*
 * Callback that, when a() is called, releases the Surface and then its SurfaceTexture, ignoring
 * the result passed in; neither can be drawn to afterwards.
 */
package zoom;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import app.lib.runnable.a1_2;

public final class SurfaceReleaser implements u1.a_2<a1_2.c_2> {
    public final Surface surface;
    public final SurfaceTexture surfaceTexture;

    public SurfaceReleaser(Surface surface, SurfaceTexture surfaceTexture) {
        this.surface = surface;
        this.surfaceTexture = surfaceTexture;
    }

    @Override
    public final void a(a1_2.c_2 result) {
        this.surface.release();
        this.surfaceTexture.release();
    }
}
