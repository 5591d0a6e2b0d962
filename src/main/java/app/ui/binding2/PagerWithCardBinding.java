/*
 * Holds the same kind of paged-screen views as PagerScreenBinding, plus a nested CardItemBinding,
 * so code can reach the card's title, subtitle and icon through cardBinding. The constructor only
 * stores each reference it receives. Wiring the pager to its dots indicator, reacting to the
 * buttons and filling the card are all done by code that reads these public fields.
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

public final class PagerWithCardBinding implements t3.a_2 {
    @NonNull
    public final LinearLayout buttonsLayout;

    @NonNull
    public final MaterialDivider divider;

    @NonNull
    public final DotsIndicator dotsIndicator;

    @NonNull
    public final CardItemBinding cardBinding;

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
     * Parameters run as in PagerScreenBinding, with cardBinding inserted after dotsIndicator.
     * nextButton and skipButton are both MaterialButtons, so a misordered call compiles but swaps
     * them.
     */
    public PagerWithCardBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull MaterialButton nextButton,
            @NonNull LinearLayout buttonsLayout,
            @NonNull MaterialDivider divider,
            @NonNull DotsIndicator dotsIndicator,
            @NonNull CardItemBinding cardBinding,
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
        this.cardBinding = cardBinding;
        this.toolbarBinding = toolbarBinding;
        this.skipButton = skipButton;
        this.titleBar = titleBar;
        this.viewPager = viewPager;
    }
}
