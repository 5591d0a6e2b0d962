/*
 * Inflates an icon layout into a card and sets the icon's image and per-side padding from styled
 * attributes.
 */
package rock.identifier.core.ui.view

import android.content.Context
import android.util.AttributeSet
import ui.binding.IconBinding
import com.google.android.material.card.MaterialCardView
import rock.identifier.stone.gem.crystal.mineral.R
import app.transform.inflaterOf

class IconCardButton(context: Context, attrs: AttributeSet?) : MaterialCardView(context, attrs) {
	init {
		inflaterOf().inflate(R.layout.view_icon_card_button, this)
		val a = context.obtainStyledAttributes(attrs, R.styleable.IconCardButton)
		IconBinding.bind(this).icon.let { icon ->
			icon.setImageResource(a.getResourceId(0, 0))
			// setPadding takes left, top, right, bottom, so attribute indices 2, 4, 3 and 1 map to
			// those sides, and a missing value gives 0.
			icon.setPadding(
				a.getDimensionPixelSize(2, 0),
				a.getDimensionPixelSize(4, 0),
				a.getDimensionPixelSize(3, 0),
				a.getDimensionPixelSize(1, 0)
			)
		}
		a.recycle()
	}
}
