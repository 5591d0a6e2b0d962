/*
 * Typed holder for a scrollable home screen built from three material cards, an action button and
 * a subscription banner card, each kept in a final field set by the constructor.
 */
package home;

import android.widget.ScrollView;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import rock.identifier.core.ui.view.subs.SubscriptionBannerCard;

import t3.a_2;

public final class HomeCardsBinding implements a_2 {
    @NonNull
    public final MaterialButton actionButton;
    @NonNull
    public final MaterialCardView primaryCard;
    @NonNull
    public final MaterialCardView secondaryCard;
    @NonNull
    public final SubscriptionBannerCard subscriptionBanner;
    @NonNull
    public final MaterialCardView tertiaryCard;
    
    /**
     * Positional order is root, primary card, action button, secondary card, tertiary card,
     * banner. Swapping two card arguments still compiles because they share a type.
     */
    public HomeCardsBinding(@NonNull ScrollView rootView, @NonNull MaterialCardView primaryCard, @NonNull MaterialButton actionButton, @NonNull MaterialCardView secondaryCard, @NonNull MaterialCardView tertiaryCard, @NonNull SubscriptionBannerCard subscriptionBanner) {
        this.primaryCard = primaryCard;
        this.actionButton = actionButton;
        this.secondaryCard = secondaryCard;
        this.tertiaryCard = tertiaryCard;
        this.subscriptionBanner = subscriptionBanner;
    }
}
