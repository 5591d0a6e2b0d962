/*
 * Holds the views of an empty-state layout whose root is a MotionLayout: an icon, a title text and
 * a Lottie animation. The constructor stores each reference once, and getRoot hands back the root.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.motion.widget.MotionLayout;

import com.airbnb.lottie.LottieAnimationView;

import t3.a_2;

public final class EmptyStateBinding implements a_2 {

	@NonNull
	public final MotionLayout root;

	@NonNull
	public final AppCompatImageView icon;

	@NonNull
	public final TextView title;

	@NonNull
	public final LottieAnimationView animation;

	public EmptyStateBinding(
	    final @NonNull MotionLayout root, 
	    final @NonNull AppCompatImageView icon, 
	    final @NonNull TextView title, 
	    final @NonNull LottieAnimationView animation) {
		this.root = root;
		this.icon = icon;
		this.title = title;
		this.animation = animation;
	}

	/**
	 * Returns the root typed as View. Callers that need MotionLayout methods read the root field
	 * instead.
	 */
	public final @NonNull View getRoot() {
		return this.root;
	}

}
