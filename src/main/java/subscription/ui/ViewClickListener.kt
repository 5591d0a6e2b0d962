/*
 * Routes a banner click by listenerTarget: 0 closes the banner, and any other value opens the
 * terms of use.
 */
package subscription.ui

import android.view.View

class ViewClickListener(
    val target: SubscriptionPageAdapter.BannerViewHolder,
    val listenerTarget: Int
) : View.OnClickListener {

    override fun onClick(view: View) =
        when (listenerTarget) {
            0 -> target.onCloseBannerClicked()
            else -> target.onTermsOfUseClicked()
        }
}
