/*
 * A Runnable that holds an integer kind and two untyped arguments, and on run casts them and
 * forwards them to the handler that kind selects. Branches cover camera sessions and captures,
 * view tags, batched callbacks, analytics event sending guarded by f7.a_2, and a script call on a
 * player view. Kind 5 schedules a second SwitchTask of kind 6 on an executor, so the final-result
 * callback is delivered there. A wrong argument type for a kind throws ClassCastException.
 */
package app.dispatch

import android.content.Context
import android.hardware.camera2.CameraCaptureSession
import android.util.Pair
import android.view.View
import com.appsflyer.internal.AFi1qSDK

/** Runs one of several bundled tasks, selected by [kind], on [first] and [second]. */
class SwitchTask(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> (first as e0.k_2).c(second as e0.m_2)
            1 -> {
                val session = first as u.z_2
                val completer = second as w0.b_2.a_2
                val config = session.v
                // With no config the completer gets false. Otherwise it gets session.a.d's answer
                // for the key u.z_2.u derives from config.
                if (config == null) {
                    completer.a(false)
                } else {
                    val key = u.z_2.u(config)
                    completer.a(session.a.d(key))
                }
            }
            2 -> {
                val callback = first as v.g_2.b_2
                val session = second as CameraCaptureSession
                v.d_2.b(null, session)
            }
            3 -> {
                val image = first as androidx.camera.core.d_2
                val callback = second as e0.u0_2.a_2
                callback.a(image)
            }
            4 -> {
                val listener = first as b0.a1_2.e_2
                val result = second as b0.a1_2.d_2
                val m = b0.a1_2.m
                listener.a(result)
            }
            5 -> {
                val controller = first as d0.z_2
                val callback = second as b0.d0_2.h_2
                val capture = controller.f as d0.a0_2
                f0.n_2.a()
                // This is skipped once capture.g is set. Otherwise capture.c.isDone is checked
                // with the ordering message before capture.a() runs.
                if (!capture.g) {
                    u1.g_2.f(
                        "onImageCaptured() must be called before onFinalResult()",
                        capture.c.isDone,
                    )
                    capture.a()
                    // Handing the callback to capture.a's executor as kind 6 means finisher.f().b
                    // runs there rather than on this thread.
                    capture.a.a().execute(SwitchTask(6, capture.a, callback))
                }
            }
            6 -> {
                val finisher = first as d0.k0_2
                val callback = second as b0.d0_2.h_2
                finisher.f().b(callback)
            }
            7 -> {
                val output = first as m0.l_2
                val request = second as b0.t0_2
                // The surface comes from request.i1 with output.c and a handler built from output
                // and request. The session is updated with d(true) and c() before the surface is
                // registered.
                val surface = request.i1(output.c, m0.i_2(output, request))
                val session = output.a
                session.d(true)
                session.c()
                val surfaces = session.b
                // An existing entry for this surface is kept, and only a new one gets m0.n_2.t.
                if (!surfaces.containsKey(surface)) {
                    surfaces.put(surface, m0.n_2.t)
                }
                output.h.put(request, surface)
            }
            8 -> {
                val controller = first as androidx.constraintlayout.motion.widget.c_2
                val views = second as Array<View>
                // A value of -1 means that tag id is unused, and the two ids are checked
                // independently. The p tag gets a System.nanoTime timestamp, and the q tag is
                // cleared to null.
                if (controller.p != -1) {
                    for (view in views) {
                        view.setTag(controller.p, System.nanoTime())
                    }
                }
                if (controller.q != -1) {
                    val length = views.size
                    for (index in 0 until length) {
                        views[index].setTag(controller.q, null)
                    }
                }
            }
            10 -> {
                val notifier = first as c4.d_2
                val token = second as b4.y_2
                notifier.b.b(token, 3)
            }
            11 -> AFi1qSDK.a(first as AFi1qSDK, second as Context)
            12 -> {
                var index = 0
                val pairs = first as ArrayList<Pair<*, *>>
                val batch = second as l6.b0_2
                // Every pair's handler runs in list order before any callback in batch.d sees the
                // batch.
                while (index < pairs.size) {
                    val pair = pairs[index]
                    (pair.first as l6.y_2.b_2).a(pair.second as l6.c0_2)
                    ++index
                }
                for (callback in batch.d) {
                    callback.b(batch)
                }
            }
            13 -> {
                val accessTokenAppId = first as m6.a_2
                val events = second as m6.v_2
                val tag = m6.j_2.a
                // The call runs only when f7.a_2.b returns false for the class. Any Throwable is
                // passed to f7.a_2.a with that class instead of propagating.
                if (!f7.a_2.b(m6.j_2::class.java)) {
                    try {
                        m6.k_2.a(accessTokenAppId, events)
                    } catch (throwable: Throwable) {
                        f7.a_2.a(m6.j_2::class.java, throwable)
                    }
                }
            }
            14 -> {
                val applicationId = first as String
                val event = second as m6.d_2
                val logger = w6.a_2.a
                if (!f7.a_2.b(w6.a_2::class.java)) {
                    try {
                        val sender = w6.c_2.a
                        // The event is wrapped by ue.p_2.b and sent as CUSTOM_APP_EVENTS under the
                        // same guard keyed on w6.c_2. A failure there is reported under w6.c_2,
                        // and any other failure under w6.a_2.
                        val events = ue.p_2.b(event)
                        if (!f7.a_2.b(w6.c_2::class.java)) {
                            try {
                                w6.c_2.a.b(
                                    w6.c_2.a_2.CUSTOM_APP_EVENTS,
                                    applicationId,
                                    events,
                                )
                            } catch (throwable: Throwable) {
                                f7.a_2.a(w6.c_2::class.java, throwable)
                            }
                        }
                    } catch (throwable: Throwable) {
                        f7.a_2.a(w6.a_2::class.java, throwable)
                    }
                }
            }
            15 -> {
                val queriedEvent = first as String
                val buttonText = second as String
                val e = y6.f_2.e
                // An empty float array is passed along with the queried event and button text.
                y6.f_2.a_2.c(queriedEvent, buttonText, floatArrayOf())
            }
            16 -> {
                val callback = first as a7.q_2.b_2
                val manager = a7.q_2.a
                callback.onSuccess()
            }
            17 -> {
                val runnable = first as Runnable
                val callback = second as ka.f_2.b_2
                // On success the callback's outer object gets q(null), and an Exception goes to r.
                // An Error is not caught. A callback that is not a ka.f_2.a throws
                // ClassCastException after the runnable has already run.
                try {
                    runnable.run()
                    (callback as ka.f_2.a).`this$0`.q(null)
                } catch (exception: Exception) {
                    (callback as ka.f_2.a).`this$0`.r(exception)
                }
            }
            else -> {
                // This branch handles kind 9 and every kind above 17.
                val view = first as vc.l_2
                val playbackRate = second as rc.b_2
                val e = vc.l_2.e
                // The rate's ordinal selects the speed passed to the player script.
                view.loadUrl(
                    "javascript:setPlaybackRate(" +
                        when (playbackRate.ordinal) {
                            // Ordinals 0 and 3 both give 1.0, and any ordinal above 5 throws
                            // te.n_2(0). For example, ordinal 4 loads
                            // "javascript:setPlaybackRate(1.5)".
                            0 -> 1.0f
                            1 -> 0.25f
                            2 -> 0.5f
                            3 -> 1.0f
                            4 -> 1.5f
                            5 -> 2.0f
                            else -> throw te.n_2(0)
                        } + ")",
                )
            }
        }
    }
}
