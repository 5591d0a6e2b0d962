/*
 * Holds the root layout, label text and card of a small label card as final fields; the
 * constructor just stores the three views it receives, in the order root, label, card.
 */
package app.ui.binding2;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;

public final class LabelCardBinding implements t3.a_2 {
    @NonNull
    public final MaterialCardView cardView;

    @NonNull
    public final TextView labelView;

    @NonNull
    public final ConstraintLayout rootLayout;

    public LabelCardBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull TextView labelView,
            @NonNull MaterialCardView cardView
    ) {
        this.rootLayout = rootLayout;
        this.labelView = labelView;
        this.cardView = cardView;
    }
}
