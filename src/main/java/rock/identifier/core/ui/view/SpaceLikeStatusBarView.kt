/*
 * A frame layout whose window insets are handled by StatusBarInsetsListener, which is registered
 * with this view at construction.
 */
package rock.identifier.core.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import app.ui.layout.StatusBarInsetsListener

class SpaceLikeStatusBarView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0, 0) {
	init {
		ViewCompat.setOnApplyWindowInsetsListener(this, StatusBarInsetsListener(this))
	}
}
