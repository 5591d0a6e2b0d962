/*
 * Inflates the empty-state layout into itself. It fills the title, subtitle and image from styled
 * attributes and adjusts the card's top margin and the container's top padding. It can also
 * recolour the card.
 */
package rock.identifier.core.ui.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.marginTop
import androidx.core.view.updatePadding
import ui.binding.DetailCardBinding
import rock.identifier.stone.gem.crystal.mineral.R
import app.transform.inflaterOf
import app.transform.setMargins

class EmptyRocksView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

	init {
		inflaterOf().inflate(R.layout.view_empty_rocks, this)
		val a = context.obtainStyledAttributes(attrs, R.styleable.EmptyRocksView)
		DetailCardBinding.bind(this)
			.apply {
				title.setText(a.getResourceId(4, 0))
				subtitle.setText(a.getResourceId(3, 0))
				// When no image attribute is given, the crystal image is the default.
				rockImage.setImageResource(a.getResourceId(5, R.drawable.img_empty_message_crystal_1))
				// When the attribute is absent, the margin and the padding keep the values from
				// the inflated layout.
				card.setMargins(top = a.getDimensionPixelSize(1, card.marginTop))
				cardContainer.updatePadding(
					top = a.getDimensionPixelSize(2, cardContainer.paddingTop)
				)
				// With a custom colour, the container background is cleared so the card colour
				// shows through.
				if (a.hasValue(0)) {
					card.setCardBackgroundColor(a.getColor(0, Color.WHITE))
					cardContainer.background = null
				}
			}
		a.recycle()
	}

}
