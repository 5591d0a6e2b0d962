/*
 * Binds a ConstraintLayout progress screen that must contain a progressText TextView and a Lottie
 * progressView. bind checks both children but stores only the root.
 */
package ui.binding;

import ai.AdditionalConditionsMapper;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

import rock.identifier.stone.gem.crystal.mineral.R;

import t3.ViewBinding;

public final class ProgressLayoutBinding implements ViewBinding {

  @NonNull
  public final ConstraintLayout root2;

  public ProgressLayoutBinding(@NonNull ConstraintLayout rootView1) {
    this.root2 = rootView1;
  }

  @NonNull
  public static ProgressLayoutBinding bind(@NonNull View rootView) {
	// The root is cast before any lookup. A root that is not a ConstraintLayout throws
	// ClassCastException even when both children exist.
	ConstraintLayout rootView2 = (ConstraintLayout) rootView;
    int id = R.id.progressText;
    TextView progressText = (TextView) AdditionalConditionsMapper.findChildViewById(rootView, id);
    if (progressText != null) {
      id = R.id.progressView;
      LottieAnimationView progressView = (LottieAnimationView) AdditionalConditionsMapper.findChildViewById(rootView, id);
      if (progressView != null) {
        return new ProgressLayoutBinding(rootView2);
      }
    }
    // Names the first missing child. progressText is checked first, so it is reported when both
    // are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
