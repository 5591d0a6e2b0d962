/*
 * Capture callback that, when b receives a result, completes its handle with null and then passes
 * itself to i on the control cast to y_2.
 */
package camera.preview;

import androidx.annotation.NonNull;

import app.lib.runnable.p_2;

import e0.k_2;
import e0.s_2;
import e0.y_2;

/**
 * Handles the capture result.
 */
public final class CaptureResultCallback extends k_2 {
    public final w0.b_2.a_2 handle;
    public final p_2 control;

    public CaptureResultCallback(
            w0.b_2.a_2 handle,
            p_2 control
    ) {
        this.handle = handle;
        this.control = control;
    }

    /**
     * The handle is completed first, so whoever waits on it is released before the callback is
     * handed back to the control.
     */
    @Override
    public final void b(@NonNull s_2 result) {
        handle.a(null);
        ((y_2) control).i(this);
    }
}
