/*
 * Tracks a camera zoom ratio and reports the bounds of CONTROL_ZOOM_RATIO_RANGE through b and c. d
 * stores a new ratio and its completer. e writes the current ratio into each capture request. a
 * completes the waiting completer once a capture result shows the pending ratio. f resets the
 * ratio to 1.
 */
package app.dispatch;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.util.Range;

import androidx.annotation.NonNull;

public final class ZoomControl implements u.r2_2.b_2 {

    public final Range<Float> zoomRange;

    public float zoomRatio = 1.0F;

    public float pendingZoomRatio = 1.0F;

    public w0.b_2.a_2<Void> completer;

    public ZoomControl(@NonNull v.l_2 characteristics) {
        this.zoomRange = characteristics.a(CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE);
    }

    @Override // r2_2.b_2
    public final void e(@NonNull t.a_2.a_3 builder) {
        builder.c(CaptureRequest.CONTROL_ZOOM_RATIO, this.zoomRatio);
    }

    @Override // r2_2.b_2
    public final float b() {
        return this.zoomRange.getUpper().floatValue();
    }

    @Override // r2_2.b_2
    public final float c() {
        return this.zoomRange.getLower().floatValue();
    }

    @Override // r2_2.b_2
    public final void a(@NonNull TotalCaptureResult totalCaptureResult) {
        // Nothing is awaited when completer is null, and results whose request lacks
        // CONTROL_ZOOM_RATIO are skipped as well.
        if (this.completer == null) {
            return;
        }
        CaptureRequest request = totalCaptureResult.getRequest();
        Float requestedRatio = request == null ? null : request.get(CaptureRequest.CONTROL_ZOOM_RATIO);
        if (requestedRatio == null) {
            return;
        }
        // The match is exact float equality. After d(2.0f, c), a result requesting 2.0f calls
        // c.a(null) and clears completer, while 1.99f leaves c waiting.
        if (this.pendingZoomRatio == requestedRatio.floatValue()) {
            this.completer.a(null);
            this.completer = null;
        }
    }

    @Override // r2_2.b_2
    public final void d(float ratio, @NonNull w0.b_2.a_2<Void> newCompleter) {
        this.zoomRatio = ratio;
        w0.b_2.a_2<Void> previous = this.completer;
        // Only one completer waits at a time: calling d twice hands the first completer an
        // exception through b before the second is stored.
        if (previous != null) {
            previous.b(new b0.k_2.a_2("There is a new zoomRatio being set"));
        }
        this.pendingZoomRatio = this.zoomRatio;
        this.completer = newCompleter;
    }

    @Override // r2_2.b_2
    public final void f() {
        this.zoomRatio = 1.0F;
        w0.b_2.a_2<Void> current = this.completer;
        if (current != null) {
            current.b(new b0.k_2.a_2("Camera is not active."));
            this.completer = null;
        }
    }
}
