/*
 * Holds the views of a paged screen: a ViewPager2 with a dots indicator, a title bar, next and
 * skip buttons in a button row, a divider and a nested ProgressLayoutBinding. The constructor only
 * stores each reference, so connecting the indicator to the pager or handling clicks is left to
 * code that uses the fields.
 */
package app.ui.binding2;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.divider.MaterialDivider;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import rock.identifier.core.ui.view.TitleBarView;

import ui.binding.ProgressLayoutBinding;

public final class PagerScreenBinding implements t3.a_2 {
    @NonNull
    public final LinearLayout buttonsLayout;

    @NonNull
    public final MaterialDivider divider;

    @NonNull
    public final DotsIndicator dotsIndicator;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final MaterialButton nextButton;

    @NonNull
    public final ProgressLayoutBinding toolbarBinding;

    @NonNull
    public final ViewPager2 viewPager;

    @NonNull
    public final MaterialButton skipButton;

    @NonNull
    public final TitleBarView titleBar;

    /**
     * nextButton and skipButton share a type and are not adjacent in this list, so a swapped call
     * compiles yet assigns each button to the other's field; toolbarBinding is stored as given,
     * with its own views inside it.
     */
    public PagerScreenBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull MaterialButton nextButton,
            @NonNull LinearLayout buttonsLayout,
            @NonNull MaterialDivider divider,
            @NonNull DotsIndicator dotsIndicator,
            @NonNull ProgressLayoutBinding toolbarBinding,
            @NonNull MaterialButton skipButton,
            @NonNull TitleBarView titleBar,
            @NonNull ViewPager2 viewPager
    ) {
        this.rootLayout = rootLayout;
        this.nextButton = nextButton;
        this.buttonsLayout = buttonsLayout;
        this.divider = divider;
        this.dotsIndicator = dotsIndicator;
        this.toolbarBinding = toolbarBinding;
        this.skipButton = skipButton;
        this.titleBar = titleBar;
        this.viewPager = viewPager;
    }
}
