/*
 * Takes a root view and an icon image view; the constructor stores neither.
 */
package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import t3.ViewBinding;

public final class IconBinding implements ViewBinding {

  public IconBinding(@NonNull View rootView1, @NonNull AppCompatImageView icon) {
  }
}
