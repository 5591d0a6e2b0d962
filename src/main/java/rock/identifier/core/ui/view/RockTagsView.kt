/*
 * Shows a list of tags inside an inflated flexbox container. Assigning a new list clears the
 * container and inflates one view per tag: a text view for Tag.Text or a shapeable image for
 * Tag.Resource.
 */
package rock.identifier.core.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import ui.binding.FlexboxBinding
import com.google.android.material.imageview.ShapeableImageView
import rock.identifier.stone.gem.crystal.mineral.R
import app.transform.inflaterOf

class RockTagsView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
	var tags: List<Tag> = emptyList()
	set(value) {
		// Because the tags compare by value, assigning an equal list does not rebuild the views.
		if (field != value) {
			field = value
			binding.tagsContainer.removeAllViews()
			value.forEach {
				when (it) {
					is Tag.Text -> (inflaterOf().inflate(R.layout.item_rock_text_tag, binding.tagsContainer, false).also {
						binding.tagsContainer.addView(it)
					} as TextView).text = it.text
					is Tag.Resource -> (inflaterOf().inflate(R.layout.item_rock_icon_tag, binding.tagsContainer, false).also {
						binding.tagsContainer.addView(it)
					} as ShapeableImageView).setImageResource(it.resId)
				}
			}
		}
	}

	/**
	 * Value equality on both subclasses is what lets the list comparison in the setter detect an
	 * unchanged list.
	 */
	sealed class Tag {
		class Text(val text: CharSequence) : Tag() {
			override fun equals(other: Any?): Boolean {
				if (this === other) return true
				if (other !is Text) return false
				return text == other.text
			}
			override fun hashCode() = text.hashCode()
			override fun toString() = "Text(text=$text)"
		}
		class Resource(val resId: Int) : Tag() {
			override fun equals(other: Any?): Boolean {
				if (this === other) return true
				if (other !is Resource) return false
				return resId == other.resId
			}
			override fun hashCode() = resId.hashCode()
			override fun toString() = "Resource(resId=$resId)"
		}
	}

	/**
	 * The initial empty list is stored without calling the setter, so this binding, declared
	 * later, is ready before any setter call uses it.
	 */
	val binding = inflaterOf().inflate(R.layout.view_rock_tags_view, this).let(FlexboxBinding::bind)
}
