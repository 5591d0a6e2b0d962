/*
 * Holds the views of a card layout: a ConstraintLayout root, an avatar image, an auth button, an
 * email text, a FrameLayout loading overlay and an inner content ConstraintLayout.
 */
package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

import layouts.LayoutBinding;

public final class CardActionBinding implements LayoutBinding {
   @NonNull
   public final MaterialButton authButton;
   @NonNull
   public final ShapeableImageView avatarImage;
   @NonNull
   public final ConstraintLayout contentLayout;
   @NonNull
   public final TextView emailMessage;
   @NonNull
   public final FrameLayout loadingOverlay;
   @NonNull
   public final ConstraintLayout rootView;

   /**
    * The arguments come in a different order from the field declarations, root first and
    * contentLayout last. The root and content parameters are both ConstraintLayout, so swapping
    * them still compiles.
    */
   public CardActionBinding(@NonNull ConstraintLayout rootView, @NonNull ShapeableImageView avatarImage, @NonNull MaterialButton authButton, @NonNull TextView emailMessage, @NonNull FrameLayout loadingOverlay, @NonNull ConstraintLayout contentLayout) {
      this.rootView = rootView;
      this.avatarImage = avatarImage;
      this.authButton = authButton;
      this.emailMessage = emailMessage;
      this.loadingOverlay = loadingOverlay;
      this.contentLayout = contentLayout;
   }
}
