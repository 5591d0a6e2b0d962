package rock.identifier.core.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import rock.identifier.stone.gem.crystal.mineral.R

/**
 * A screen's title bar: a back button and a title (view_title_bar).
 */
class TitleBarView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val titleView: TextView

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_title_bar, this)
        titleView = findViewById<TextView>(R.id.title)!!
    }

    fun setTitle(title: String?) {
        titleView.text = title
    }

    fun setTitle(@StringRes titleRes: Int) {
        titleView.setText(titleRes)
    }

    /** The optional action button, shown from the first time a screen asks for it. */
    val mainActionView: android.view.View? by lazy {
        findViewById<android.view.View>(R.id.actionBtn)?.apply { visibility = VISIBLE }
    }

    fun setOnBackClickListener(onBack: () -> Unit) {
        findViewById<android.view.View>(R.id.backBtn)!!.setOnClickListener { onBack() }
    }
}
