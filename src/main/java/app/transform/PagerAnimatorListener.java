package app.transform;

import android.animation.Animator;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

/**
 * Tied to one animator: start seeds a drag on startPager, while end and cancel each call a() on
 * their pager before running their action.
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
        // The pager call runs before the action, so the action sees the pager after a() has run.
        this.cancelPager.a();
        this.cancelAction.invoke();
	}

	// Starts a fake drag on the pager unless a drag is already in progress.
	@Override
	public final void onAnimationStart(@NotNull Animator animator) {
        x3.c_2 mScrollEventAdapter = this.startPager.q;
        if(mScrollEventAdapter.b.f != 1) {
            // Counters reset and the start time is stamped; h is reused below as both down time
            // and event time.
            mScrollEventAdapter.g = 0;
            mScrollEventAdapter.f = 0;
            mScrollEventAdapter.h = SystemClock.uptimeMillis();
            // The tracker is created once and cleared on later starts, so velocity from an earlier
            // drag does not carry over.
            if(mScrollEventAdapter.d == null) {
                mScrollEventAdapter.d = VelocityTracker.obtain();
                mScrollEventAdapter.e = ViewConfiguration.get(mScrollEventAdapter.a.getContext()).getScaledMaximumFlingVelocity();
            } else {
                mScrollEventAdapter.d.clear();
            }

            androidx.viewpager2.widget.c_2 eventAdapter = mScrollEventAdapter.b;
            eventAdapter.e = 4;
            eventAdapter.f(true);
            if(eventAdapter.f != 0) {
                // Stops any scrolling still running in the pager's RecyclerView.
                RecyclerView recyclerView = mScrollEventAdapter.c;
                recyclerView.setScrollState(0);
                RecyclerView.b0_2 flinger = recyclerView.i0;
                recyclerView.removeCallbacks(flinger);
                flinger.c.abortAnimation();
                RecyclerView.m_2 layoutManager = recyclerView.q;
                if(layoutManager != null) {
                    RecyclerView.x_2 smoothScroller = layoutManager.e;
                    if(smoothScroller != null) {
                        smoothScroller.d();
                    }
                }
            }

            // A synthetic ACTION_DOWN (action 0) at (0, 0) seeds the tracker. recycle returns the
            // event to the pool once addMovement has read it.
            MotionEvent event = MotionEvent.obtain(mScrollEventAdapter.h, mScrollEventAdapter.h, 0, 0.0F, 0.0F, 0);
            mScrollEventAdapter.d.addMovement(event);
            event.recycle();
        }

	}

	@Override
	public final void onAnimationEnd(@NotNull Animator animator) {
        this.endPager.a();
        this.endAction.invoke();
	}

}
