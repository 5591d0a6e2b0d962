/*
 * Runs one deferred action picked by type. It reads f, s and t as that action's arguments through
 * unchecked casts, so a type paired with the wrong kinds of fields fails with a ClassCastException
 * when run, not when built. Type 1 picks one of two runnables by a flag. Types 3 and 4 forward to
 * a handler or attribution call. Type 5 sizes, styles and shows a popup balloon at an anchor view.
 * Every other type waits on a future and passes the camera it yields to a callback.
 */
package app.lib.runnable

import android.content.ContentResolver
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import app.camera2.CameraResources
import com.qonversion.android.sdk.internal.FacebookAttribution
import java.lang.ref.WeakReference
import java.util.concurrent.Future
import rock.identifier.stone.gem.crystal.mineral.R

// Runs one of several deferred actions; [type] selects the action and how f, s and t are read.
class DispatchRunnable(@JvmField val f: Any?, @JvmField val s: Any?, @JvmField val t: Any?, @JvmField val type: Int) : Runnable {
    override fun run() {
        when (type) {
            1 -> {
                val last = f as m0.l_2
                val res = s as Runnable
                val next = t as Runnable
                // Only the flag j on f decides: exactly one runnable runs, s when it is true and t
                // otherwise.
                if (last.j) res.run()
                else next.run()
            }
            4 -> FacebookAttribution.a(
                f as FacebookAttribution,
                s as ContentResolver,
                t as WeakReference<*>
            )
            3 -> {
                val handler = f as k7.d0_2
                val request = s as k7.q_2.d_2
                val bundle = t as Bundle
                // i runs before q; if i throws, q is skipped and the failure is reported through n
                // instead.
                try {
                    handler.i(bundle, request)
                    handler.q(bundle, request)
                } catch (exception: l6.w_2) {
                    val error = exception.b
                    // A w_2 failure carries a nested error whose fields fill n's arguments, while
                    // a p_2 failure supplies only its message and passes null for the rest.
                    handler.n(request, error.d, error.a(), error.b.toString(),)
                } catch (exception: l6.p_2) {
                    handler.n(request, null, exception.message, null)
                }
            }
            5 -> {
                val balloon = f as zc.g_2
                val anchor = s as View
                val pt = t as zc.n_2
                val binding = balloon.c_4
                // If c rejects the anchor, nothing is shown and neither the flag f nor any timer
                // is touched.
                if (!balloon.c(anchor)) return
                val builder = balloon.b_4
                balloon.f = true
                val duration = builder.K
                // A duration of -1 schedules nothing; any other value posts the runnable held in l
                // on the handler held in k after that many milliseconds.
                if (duration != -1L) {
                    (balloon.k.value as Handler).postDelayed(balloon.l.value as zc.d_2, duration,)
                }
                val text = binding.f
                val card = binding.d
                balloon.j(text, card)
                // The root is measured before h() and g() are read for the popup width and height
                // just below.
                binding.a.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED,)

                balloon.d.apply {
                    width = balloon.h()
                    height = balloon.g()
                }
                binding.f.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT,)


                val arrowSize = builder.k
                val arrowParams = FrameLayout.LayoutParams(arrowSize, arrowSize)
                val arrow = binding.c
                arrow.layoutParams = arrowParams
                arrow.alpha = builder.E
                arrow.setPadding(0, builder.p, 0, builder.q,)
                val arrowColor = builder.j
                // Int.MIN_VALUE marks an unset arrow color, so the tint falls back to builder.s.
                if (arrowColor != Int.MIN_VALUE) { z1.e_2.c(arrow, ColorStateList.valueOf(arrowColor),) }
                else  { z1.e_2.c(arrow, ColorStateList.valueOf(builder.s),) }

                arrow.outlineProvider = ViewOutlineProvider.BOUNDS
                card.post(j2.d_2(balloon, anchor, arrow, 5))
                balloon.i()
                val arrowPopup = balloon.e
                val customAnim = builder.M
                when {
                    // An explicit style in N wins; otherwise the ordinal of P, looked up in the
                    // mapping table, picks the fade or normal style.
                    builder.N != Int.MIN_VALUE -> arrowPopup.animationStyle = builder.N
                    // branch index from the enum's when-mapping table
                    zc.g_2.d_2.`$SwitchMap$zc$a_2`[builder.P.ordinal] == 1 -> arrowPopup.animationStyle = R.style.Balloon_Fade_Anim
                    else -> arrowPopup.animationStyle = R.style.Balloon_Normal_Anim
                }
                when {
                    customAnim != Int.MIN_VALUE -> balloon.d.animationStyle = customAnim
                    builder.O.ordinal == 0 -> balloon.d.animationStyle = R.style.Balloon_None_Anim
                    builder.O.ordinal == 1 -> balloon.d.animationStyle = R.style.Balloon_Elastic_Anim
                    builder.O.ordinal == 2 -> balloon.d.animationStyle = R.style.Balloon_Fade_Anim
                    // Ordinal 3 hides the content view, posts a runnable built with builder.Q to
                    // act on it on a later pass of the message queue, and sets the dispose style.
                    builder.O.ordinal == 3 -> {
                        val contentView = balloon.d.contentView
                        contentView.visibility = View.INVISIBLE
                        contentView.post(u6.c_2(contentView, builder.Q),)
                        balloon.d.animationStyle = R.style.Balloon_Normal_Dispose_Anim
                    }
                    builder.O.ordinal == 4 -> balloon.d.animationStyle = R.style.Balloon_Overshoot_Anim
                }
                binding.b.post(androidx.activity.s_2(balloon, 19),)
                val xTransKoef = builder.U
                val placementType = pt.c
                val placementAnchor = pt.a
                val yOff = pt.e
                val xOff = pt.d
                // showAsDropDown measures these offsets from the anchor's bottom-left corner, and
                // only x is scaled by U. Example for f ordinal 0, placement 0: with balloon width
                // 120, xOff 10 and U 1, x = (-120 + 10) * 1 = -110, so the balloon's right edge
                // sits 10 px right of the anchor's left edge.
                val offsets: Pair<Int, Int> = when (pt.f.ordinal) {
                    0 -> {
                        val widthHalf = jf.b_2.b(placementAnchor.measuredWidth * 0.5f)
                        val heightHalf = jf.b_2.b(placementAnchor.measuredHeight * 0.5f)
                        val balloonWidth = jf.b_2.b(balloon.h() * 0.5f)
                        val balloonHalf = jf.b_2.b(balloon.g() * 0.5f)
                        when (placementType.ordinal) {
                            0 -> Pair((-balloon.h() + xOff) * xTransKoef, -(balloonHalf + heightHalf) + yOff,)
                            1 -> Pair((placementAnchor.measuredWidth + xOff) * xTransKoef, -(balloonHalf + heightHalf) + yOff,)
                            // Moving up by anchor height plus balloon height puts the balloon
                            // above the anchor's top, while placement 3 keeps y at yOff, directly
                            // below the anchor.
                            2 -> Pair((widthHalf - balloonWidth + xOff) * xTransKoef, -(placementAnchor.measuredHeight + balloon.g()) + yOff,)
                            3 -> Pair((widthHalf - balloonWidth + xOff) * xTransKoef, yOff,)
                            else -> throw te.n_2(0)
                        }
                    }
                    // Ordinal 1 passes the raw offsets through, without the factor U.
                    1 -> Pair(xOff, yOff)
                    2 -> {
                        val widthHalf = jf.b_2.b(placementAnchor.measuredWidth * 0.5f)
                        val heightHalf = jf.b_2.b(placementAnchor.measuredHeight * 0.5f)
                        val balloonWidth = jf.b_2.b(balloon.h() * 0.5f)
                        val balloonHalf = jf.b_2.b(balloon.g() * 0.5f)
                        when (placementType.ordinal) {
                            0 -> Pair((widthHalf - balloon.h() + xOff) * xTransKoef, -balloonHalf - heightHalf + yOff)
                            1 -> Pair((widthHalf + xOff) * xTransKoef, -balloonHalf - heightHalf + yOff)
                            2 -> Pair((widthHalf - balloonWidth + xOff) * xTransKoef, -(balloon.g() + heightHalf) + yOff)
                            3 -> Pair((widthHalf - balloonWidth + xOff) * xTransKoef, -heightHalf + yOff)
                            else -> throw te.n_2(0)
                        }
                    }
                    else -> throw te.n_2(0)
                }
                balloon.d.showAsDropDown(anchor, offsets.first, offsets.second,)
            }
            else -> {
                val future: Future<*> = f as w9.c_2
                val cameraResources = s as CameraResources
                @Suppress("UNCHECKED_CAST")
                val action = t as (p0.e_2) -> Unit
                // get() blocks this thread until the future completes and rethrows its failure.
                // The result is stored before the non-null check, so a null camera is recorded and
                // then !! throws before action runs.
                val cam = future.get() as p0.e_2?
                cameraResources.camera = cam
                action(cam!!)
            }
        }
    }
}
