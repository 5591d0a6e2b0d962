/*
 * Keeps the view model given at construction and defines a static default point at (2.0, 2.0); no
 * methods are declared here.
 */
package camera.preview;

import android.graphics.PointF;

import androidx.annotation.NonNull;

import app.lib.runnable.l0_2;

public final class PreviewTapHandler extends l0_2 {

    private static final PointF DEFAULT_NORMALIZED_TAP_COORDINATES = new PointF(2.0f, 2.0f);

    @NonNull
    public final androidx.camera.view.b_2 viewModel;

    public PreviewTapHandler(@NonNull androidx.camera.view.b_2 viewModel) {
        super();
        this.viewModel = viewModel;
    }

}
