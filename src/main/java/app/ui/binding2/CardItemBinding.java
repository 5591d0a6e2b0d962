/*
 * Bundles the five views of one card item as final public fields, filled once by the constructor,
 * which stores what it is given without checks.
 */
package app.ui.binding2;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;

public final class CardItemBinding implements t3.a_2 {
    @NonNull
    public final MaterialCardView cardView;

    @NonNull
    public final AppCompatImageView iconView;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView subtitleView;

    /**
     * The two TextView parameters sit apart in the list (titleView second, subtitleView fourth),
     * so a misordered call still compiles but swaps the two texts.
     */
    public CardItemBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull TextView titleView,
            @NonNull AppCompatImageView iconView,
            @NonNull TextView subtitleView,
            @NonNull MaterialCardView cardView
    ) {
        this.rootLayout = rootLayout;
        this.titleView = titleView;
        this.iconView = iconView;
        this.subtitleView = subtitleView;
        this.cardView = cardView;
    }
}
