/*
 * Outcome callback for the controller's pending future. Either outcome clears controller.e. On
 * failure, each capture callback still in pendingRequests is passed to i on the control, and then
 * the list is emptied.
 */
package camera.preview;

import androidx.annotation.NonNull;

import app.lib.runnable.p_2;

import e0.k_2;
import e0.y_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PreviewCaptureCallback implements h0.c_2 {
    public final androidx.camera.view.a_2 controller;
    public final List pendingRequests;

    public final p_2 control;

    public PreviewCaptureCallback(
            androidx.camera.view.a_2 controller,
            ArrayList pendingRequests,
            y_2 control
    ) {
        this.controller = controller;
        this.pendingRequests = pendingRequests;
        this.control = control;
    }

    @Override
    public final void onSuccess(Object result) {
        controller.e = null;
    }

    @Override
    public final void onFailure(@NonNull Throwable t) {
        controller.e = null;
        // The list is cleared after the loop, so a later failure cannot pass the same callbacks to
        // i again.
        if (!pendingRequests.isEmpty()) {
            Iterator iterator = pendingRequests.iterator();

            while (iterator.hasNext()) {
                k_2 callback = (k_2) iterator.next();
                ((y_2) control).i(callback);
            }
            pendingRequests.clear();
        }
    }
}
