package rock.identifier.core.ui.view.subs

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.card.MaterialCardView
import app.transform.inflaterOf
import rock.identifier.stone.gem.crystal.mineral.R

/**
 * Card that invites the user to subscribe; its content is static (view_subscription_banner_card),
 * the screen only shows or hides it and listens for clicks.
 */
class SubscriptionBannerCard(context: Context, attrs: AttributeSet?) : MaterialCardView(context, attrs) {

    init {
        inflaterOf().inflate(R.layout.view_subscription_banner_card, this)
    }
}
