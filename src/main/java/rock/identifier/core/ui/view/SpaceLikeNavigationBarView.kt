/*
 * A frame layout whose window insets are handled by NavigationBarInsetsListener, which is
 * registered with this view at construction.
 */
package rock.identifier.core.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import app.ui.layout.NavigationBarInsetsListener

class SpaceLikeNavigationBarView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0, 0) {
	init {
		ViewCompat.setOnApplyWindowInsetsListener(this, NavigationBarInsetsListener(this))
	}
}
