package app.transform;

import android.animation.Animator;

import androidx.viewpager2.widget.ViewPager2;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

/**
 * Tied to one animator: start begins a fake drag on startPager, while end and cancel each end the
 * fake drag on their pager before running their action.
 */
public final class PagerAnimatorListener implements Animator.AnimatorListener {

	public final ViewPager2 endPager;

	public final Function0 endAction;

	public final ViewPager2 cancelPager;

	public final Function0 cancelAction;

	public final ViewPager2 startPager;

	public PagerAnimatorListener(ViewPager2 endPager, Function0 endAction, ViewPager2 cancelPager, Function0 cancelAction, ViewPager2 startPager) {
		super();
		this.endPager = endPager;
		this.endAction = endAction;
		this.cancelPager = cancelPager;
		this.cancelAction = cancelAction;
		this.startPager = startPager;
	}

	@Override
	public final void onAnimationRepeat(@NotNull Animator animator) {
	}

	@Override
	public final void onAnimationCancel(@NotNull Animator animator) {
        // The pager call runs before the action, so the action sees the pager after the drag ended.
        this.cancelPager.endFakeDrag();
        this.cancelAction.invoke();
	}

	// Starts a fake drag on the pager unless a drag is already in progress.
	@Override
	public final void onAnimationStart(@NotNull Animator animator) {
        // ViewPager2 refuses the call while a drag is already in progress.
        this.startPager.beginFakeDrag();
	}

	@Override
	public final void onAnimationEnd(@NotNull Animator animator) {
        this.endPager.endFakeDrag();
        this.endAction.invoke();
	}

}
