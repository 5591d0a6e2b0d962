/*
 * Holds the views of a loading layout under a MotionLayout root: a Lottie animation and an icon,
 * both fixed at construction.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.motion.widget.MotionLayout;

import com.airbnb.lottie.LottieAnimationView;

import t3.a_2;

public final class LoadingBinding implements a_2 {

	@NonNull
	public final MotionLayout root;

	@NonNull
	public final LottieAnimationView animation;
	
	@NonNull
	public final AppCompatImageView icon;

	/**
	 * The parameter order is root, animation, icon. This differs from EmptyStateBinding, where the
	 * icon comes before the animation.
	 */
	public LoadingBinding(
	    final @NonNull MotionLayout root, 
	    final @NonNull LottieAnimationView animation, 
	    final @NonNull AppCompatImageView icon) {
		this.root = root;
		this.animation = animation;
		this.icon = icon;
	}

	public final @NonNull View getRoot() {
		return this.root;
	}
	
}
