package ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.card.MaterialCardView;

import t3.ViewBinding;

/**
 * Takes the root, card, layout, image, name and tags views of a detail card. The constructor
 * stores none of them, so instances hold no fields.
 */
public final class DetailCardBinding implements ViewBinding {

  public DetailCardBinding(@NonNull View rootView1, @NonNull MaterialCardView card,
      @NonNull LinearLayout layout, @NonNull AppCompatImageView image, @NonNull TextView name,
      @NonNull TextView tags) {
  }
}
