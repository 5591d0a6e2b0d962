/*
 * Routes a banner click by listenerTarget: 0 passes the free-trial toggle's checked state to
 * onFreeTrialChanged; any other value opens the privacy policy.
 */
package subscription.ui

import android.view.View

class CheckedClickListener(
    val target: SubscriptionPageAdapter.BannerViewHolder,
    val listenerTarget: Int
) : View.OnClickListener {

    override fun onClick(view: View) =
        when (listenerTarget) {
            0 -> target.onFreeTrialChanged(target.binding.freeTrialToggle.isChecked)
            else -> target.onPrivacyPolicyClicked()
        }
}
