/*
 * Wraps a FlexboxLayout of tags. The root view passed to the constructor is not stored.
 */
package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.flexbox.FlexboxLayout;

import t3.ViewBinding;

public final class FlexboxBinding implements ViewBinding {

  @NonNull
  public final FlexboxLayout tags;

  public FlexboxBinding(@NonNull View rootView1, @NonNull FlexboxLayout tags) {
    this.tags = tags;
  }
}
