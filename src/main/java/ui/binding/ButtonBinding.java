/*
 * Holds a layout's MaterialButton and its label TextView. The constructor also receives the root
 * and container views but does not keep them.
 */
package ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;

import t3.ViewBinding;

public final class ButtonBinding implements ViewBinding {

  @NonNull
  public final MaterialButton button;

  @NonNull
  public final TextView label;

  public ButtonBinding(@NonNull View rootView1, @NonNull MaterialButton button,
      @NonNull View container, @NonNull TextView label) {
    this.button = button;
    this.label = label;
  }
}
