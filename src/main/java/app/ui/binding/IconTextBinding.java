/*
 * Layout binding whose constructor takes a root view, an icon image view and a text view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import layouts.LayoutBinding;

public final class IconTextBinding implements LayoutBinding {
   public IconTextBinding(@NonNull View rootView, @NonNull AppCompatImageView iconView, @NonNull TextView textView) {
   }
}
