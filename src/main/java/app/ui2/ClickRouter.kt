/*
 * Routes clicks for several screens through one listener whose type code picks how the untyped
 * callback and viewHolder are cast and used. A mismatched pair throws ClassCastException on click,
 * and every code other than 0 to 4 goes to the popular search category branch.
 */
package app.ui2

import android.view.View
import java.util.Objects
import app.dialog2.ImageContent
import app.velvadex.ui.DescriptionViewHolder
import app.velvadex.ui.setReadMoreState
import rock.identifier.features.account.ui.databinding.FragmentAccountBinding
import com.google.android.material.snackbar.Snackbar
import com.skydoves.balloon.Balloon
import rock.identifier.core.ui.view.CollapsingTextView
import rock.identifier.features.account.ui.AccountFragment
import rock.identifier.features.account.ui.AccountItem
import cyvavex.RockHeaderImagesAdapter.ProfileImageViewHolder
import search.ui.PopularGroupsAdapter.PopularGroupViewHolder
import search.ui2.SearchCategory

class ClickRouter(val type: Int, val callback: Any, val viewHolder: Any) : View.OnClickListener {
  @Suppress("UNCHECKED_CAST")
  override fun onClick(v: View?) {
    when (type) {
      0 -> {
        (viewHolder as View.OnClickListener).onClick(v)
        // dismiss the bar once its action has run
        (callback as Snackbar).dismiss()
      }
      1-> {
        Objects.requireNonNull(callback)
        (viewHolder as Balloon).getContentView()
      }
      // isChecked is read after toggle, so onOptionSelected gets the switch's new state; v must be
      // non-null here.
      2-> (callback as FragmentAccountBinding).layoutSettings.run {
        hapticSwitch.toggle()
        (viewHolder as AccountFragment).onOptionSelected(v!!, AccountItem.UseHaptic(hapticSwitch.isChecked))
      }
      3 -> {
        (callback as (Int, List<ImageContent>) -> Unit).also {
          val viewHolder = viewHolder as ProfileImageViewHolder
          // Index 0 opens at the regular image, listed before the user's one.
          it.invoke(0, listOf(viewHolder.itemModel.image, viewHolder.itemModel.userImage))
        }
      }
      4 -> {
        (viewHolder as (Any?) -> Unit).also {
          val descriptionHolder = callback as DescriptionViewHolder
          // The model is copied with expanded flipped first, so the text toggle, the button state
          // and the invoked callback all see the new value.
          descriptionHolder.itemModel = descriptionHolder.itemModel.copy(expanded = !descriptionHolder.itemModel.expanded)
          val binding = descriptionHolder.binding
          CollapsingTextView.toggle(binding.collapsingText)
          binding.readMoreBtn.setReadMoreState(descriptionHolder.itemModel.expanded)
          it.invoke(descriptionHolder.itemModel)
        }
      }
      else -> {
        (callback as (View, item: SearchCategory) -> Unit).also {
          val viewHolder = viewHolder as PopularGroupViewHolder
          it.invoke(v!!, viewHolder.itemModel)
        }
      }
    }
  }
}
