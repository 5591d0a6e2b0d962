/*
 * Holds a LinearLayout root and three TextViews for a title, a subtitle and a value.
 */
package app.ui.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import layouts.LayoutBinding;

public final class TextSummaryBinding implements LayoutBinding {
   @NonNull
   public final LinearLayout rootView;
   @NonNull
   public final TextView subtitleView;
   @NonNull
   public final TextView titleView;
   @NonNull
   public final TextView valueView;

   /**
    * The three TextView parameters share one type, so only their position fixes the order title,
    * subtitle, value; a swap compiles and puts each view in the wrong field.
    */
   public TextSummaryBinding(@NonNull LinearLayout rootView, @NonNull TextView titleView, @NonNull TextView subtitleView, @NonNull TextView valueView) {
      this.rootView = rootView;
      this.titleView = titleView;
      this.subtitleView = subtitleView;
      this.valueView = valueView;
   }
}
