/*
 * Wraps one TextView in a final field that the constructor sets once, unchecked.
 */
package app.ui.binding2;

import android.widget.TextView;

import androidx.annotation.NonNull;

public final class TextViewBinding implements t3.a_2 {
    @NonNull
    public final TextView textView;

    public TextViewBinding(@NonNull TextView textView) {
        this.textView = textView;
    }
}
