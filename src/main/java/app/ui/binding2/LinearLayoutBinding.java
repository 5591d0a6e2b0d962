/*
 * Wraps a single LinearLayout in a final field, set once by the constructor without checks.
 */
package app.ui.binding2;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;

public final class LinearLayoutBinding implements t3.a_2 {
    @NonNull
    public final LinearLayout linearLayout;

    public LinearLayoutBinding(@NonNull LinearLayout linearLayout) {
        this.linearLayout = linearLayout;
    }
}
