package rock.identifier.core.ui.view.subs

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.FrameLayout
import app.ui.listeners.SwitchingTouchListener
import com.google.android.material.card.MaterialCardView
import rock.identifier.stone.gem.crystal.mineral.R
import kotlin.math.abs

/**
 * The floating subscription banner (view_floating_subscription_banner): a card that a tap opens and
 * a sideways fling dismisses. [FloatingSubscriptionBannerBehaviour][app.ui.visibility.FloatingSubscriptionBannerBehaviour]
 * shows, animates and hides it.
 */
class FloatingSubscriptionBanner(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    val cardView: MaterialCardView

    /** How many times the banner may still be dismissed before it stays hidden. */
    var dismissCounter: Int = 1

    var isAnimatingIn: Boolean = false

    /** 0 at rest, 2 while the card follows a swipe, 3 once a fling dismissed it. */
    var swipeState: Int = 0

    var dismissListener: (() -> Unit)? = null

    val gestureDetector: GestureDetector

    init {
        LayoutInflater.from(context).inflate(R.layout.view_floating_subscription_banner, this)
        cardView = findViewById<MaterialCardView>(R.id.cardView)!!
        gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDown(e: MotionEvent) = true

            override fun onSingleTapUp(e: MotionEvent) = cardView.performClick()

            override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                swipeState = 2
                cardView.translationX -= distanceX
                return true
            }

            override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                if (abs(velocityX) <= abs(velocityY)) return false
                swipeState = 3
                dismissCounter--
                dismissListener?.invoke()
                return true
            }
        })
        cardView.setOnTouchListener(SwitchingTouchListener(this, 2))
    }

    fun setBannerCardOnDismissListener(listener: () -> Unit) {
        dismissListener = listener
    }
}
