/*
 * Holds the views of a sign-in card: a MaterialCardView root, a SignInButton for Apple, a
 * SignInButton for Google, and a FrameLayout named buttonsContainer.
 */
package app.ui.binding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.material.card.MaterialCardView;

import layouts.LayoutBinding;
import rock.identifier.features.account.ui.view.SignInButton;

public final class SignInOptionsBinding implements LayoutBinding {
   @NonNull
   public final FrameLayout buttonsContainer;
   @NonNull
   public final MaterialCardView rootView;
   @NonNull
   public final SignInButton signInWithAppleButton;
   @NonNull
   public final SignInButton signInWithGoogleButton;

   /**
    * Both buttons share the SignInButton type, so passing them in the wrong order compiles but
    * binds each field to the other view.
    */
   public SignInOptionsBinding(@NonNull MaterialCardView rootView, @NonNull SignInButton signInWithAppleButton, @NonNull SignInButton signInWithGoogleButton, @NonNull FrameLayout buttonsContainer) {
      this.rootView = rootView;
      this.signInWithAppleButton = signInWithAppleButton;
      this.signInWithGoogleButton = signInWithGoogleButton;
      this.buttonsContainer = buttonsContainer;
   }
}
