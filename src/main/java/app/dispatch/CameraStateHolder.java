/*
 * Pairs a camera with a state holder; at construction the holder is given a CLOSED state with a
 * null second argument.
 */
package app.dispatch;

import androidx.annotation.NonNull;

public final class CameraStateHolder {

    @NonNull
    public final e0.b0_2 camera;

    @NonNull
    public final androidx.lifecycle.b0_2<b0.r_2> stateLiveData;

    public CameraStateHolder(@NonNull e0.b0_2 camera) {
        this.camera = camera;
        this.stateLiveData = new androidx.lifecycle.b0_2<>();
        this.stateLiveData.k(new b0.d_2(b0.r_2.b_2.CLOSED, null));
    }
}
