/*
 * Binds a progress overlay whose FrameLayout root holds a background image and a Lottie animation
 * view. bind requires both children, checking the background first, but keeps only the root and
 * the background. The animation view is looked up only so that its absence fails.
 */
package ui.binding;

import ai.AdditionalConditionsMapper;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.airbnb.lottie.LottieAnimationView;

import rock.identifier.stone.gem.crystal.mineral.R;

import t3.ViewBinding;

public final class ProgressBarBinding implements ViewBinding {

  @NonNull
  public final AppCompatImageView progressBackground;

  @NonNull
  public final FrameLayout root1;

  public ProgressBarBinding(@NonNull FrameLayout rootView1,
      @NonNull AppCompatImageView progressBackground) {
    this.root1 = rootView1;
    this.progressBackground = progressBackground;
  }

  @NonNull
  public static ProgressBarBinding bind(@NonNull View rootView) {
    int id = R.id.progressBg;
    AppCompatImageView progressBackground = (AppCompatImageView) AdditionalConditionsMapper.findChildViewById(rootView, id);
    if (progressBackground != null) {
      // The cast runs only after the background is found. A root of the wrong type therefore
      // throws ClassCastException, not the missing-view error.
      FrameLayout rootView2 = (FrameLayout) rootView;
      id = R.id.progressView;
      LottieAnimationView progressView = (LottieAnimationView) AdditionalConditionsMapper.findChildViewById(rootView, id);
      if (progressView != null) {
        return new ProgressBarBinding(rootView2, progressBackground);
      }
    }
    // id holds the last id tried. For example, it is R.id.progressView when the background was
    // found but the animation was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
