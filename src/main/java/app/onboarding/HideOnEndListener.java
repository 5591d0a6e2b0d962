/*
 * Hides a list of views when an animation ends: onAnimationEnd sets every view to GONE (visibility
 * 8), taking it out of layout, while the start, repeat and cancel callbacks do nothing.
 */
package app.onboarding;

import android.animation.Animator;
import android.view.View;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class HideOnEndListener implements Animator.AnimatorListener {
    public final List views;

    public HideOnEndListener(List views) {
        this.views = views;
    }

    public final void onAnimationCancel(@NotNull Animator animator) {
    }

    public final void onAnimationEnd(@NotNull Animator animator) {
        Iterator iterator = this.views.iterator();
        // Each element is cast to View, so any non-View element in the list throws
        // ClassCastException.
        while (iterator.hasNext()) {
            ((View) iterator.next()).setVisibility(8);
        }
    }

    public final void onAnimationRepeat(@NotNull Animator animator) {
    }

    public final void onAnimationStart(@NotNull Animator animator) {
    }
}
