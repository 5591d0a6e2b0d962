/*
 * Shows cross-promo apps as centered TextViews with each app's icon above its name. ListAdapter
 * diffs each submitted list with Diff, and a tap on a row passes that row's app to onAppClicked.
 */
package crosspromo

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import rock.identifier.core.ui.model.CrossPromoAppUi

/** The cross-promo screen's list of apps: each shows its icon and name; a tap reports the app. */
class CrossPromoAdapter(
    private val onAppClicked: (CrossPromoAppUi) -> Unit,
) : ListAdapter<CrossPromoAppUi, CrossPromoAdapter.Holder>(Diff) {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(TextView(parent.context).apply { gravity = Gravity.CENTER_HORIZONTAL })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val app = getItem(position)
        holder.text.setText(app.nameRes)
        // The icon goes in the top slot (start, top, end, bottom), so it sits above the name; zero
        // leaves the other slots empty.
        holder.text.setCompoundDrawablesRelativeWithIntrinsicBounds(0, app.icon, 0, 0)
        holder.text.setOnClickListener { onAppClicked(app) }
    }

    private object Diff : DiffUtil.ItemCallback<CrossPromoAppUi>() {
        /**
         * Both checks use equality, so an unchanged app counts as the same item with the same
         * content.
         */
        override fun areItemsTheSame(oldItem: CrossPromoAppUi, newItem: CrossPromoAppUi) = oldItem == newItem
        override fun areContentsTheSame(oldItem: CrossPromoAppUi, newItem: CrossPromoAppUi) = oldItem == newItem
    }
}
