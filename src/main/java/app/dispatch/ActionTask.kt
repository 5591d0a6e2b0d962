/*
 * A Runnable that holds three untyped arguments and an integer kind, and on run casts the
 * arguments to the types that kind's branch needs and hands them to one handler. Each branch is
 * independent, and no state is kept between runs. A cast that does not match the kind throws
 * ClassCastException before any handler is reached.
 */
package app.dispatch

import android.content.Context
import android.content.Intent
import android.hardware.camera2.CameraCaptureSession
import android.view.Surface
import com.appsflyer.internal.AFb1vSDK

/** Runs one of several bundled tasks, selected by [kind], on [first], [second] and [third]. */
class ActionTask(@JvmField val first: Any?, @JvmField val second: Any?, @JvmField val third: Any?, @JvmField val kind: Int) : Runnable {
    override fun run() {
        // Any kind other than 0 through 5 reaches the final branch.
        when (kind) {
            0 -> {
                val recorder = first as u.r2_2
                val completer = second as w0.b_2.a_2
                val request = third as b0.e1_2
                // When recorder.f is false the request is never sent. State read from recorder.c
                // is passed to recorder.b, and the completer gets a value built from the
                // inactive-camera message.
                if (!recorder.f) {
                    val state =
                        synchronized(recorder.c) {
                            recorder.c.d(1.0f)
                            i0.e_2.d(recorder.c)
                        }
                    recorder.b(state)
                    completer.b(b0.k_2.a_2("Camera is not active."))
                } else {
                    // The request is recorded first, then its c() value and the completer go to
                    // recorder.e, and recorder.a.t() runs last.
                    recorder.b(request)
                    recorder.e.d(request.c(), completer)
                    recorder.a.t()
                }
            }
            1 -> {
                val callback = first as v.g_2.b_2
                val session = second as CameraCaptureSession
                val surface = third as Surface
                v.b_2.a(callback, session, surface)
            }
            2 -> {
                val awaiting = first as MutableList<Any?>
                val operation = second as androidx.fragment.app.s0_2.b_2
                val manager = third as androidx.fragment.app.g_2
                // The contains check means g_2.n runs only while the operation is still in the
                // list, so a later run finds nothing to do.
                if (awaiting.contains(operation)) {
                    awaiting.remove(operation)
                    androidx.fragment.app.g_2.n(operation)
                }
            }
            3 -> AFb1vSDK.a(first as AFb1vSDK, second as Context, third as Intent)
            4 -> {
                val applicationId = first as String
                val context = second as Context
                val gateKeepersKey = third as String
                val manager = a7.o_2.a
                val json = a7.o_2.a()
                // The write to shared preferences and the timestamp happen only when json.length()
                // is non-zero. e() and clearing b happen in every case.
                if (json.length() != 0) {
                    a7.o_2.d(applicationId, json)
                    // Mode 0 is Context.MODE_PRIVATE.
                    context.getSharedPreferences("com.facebook.internal.preferences.APP_GATEKEEPERS", 0).edit().putString(gateKeepersKey, json.toString()).apply()
                    a7.o_2.e = System.currentTimeMillis()
                }
                a7.o_2.e()
                a7.o_2.b.set(false)
            }
            5 -> {
                val dispatcher = first as ka.e_2
                val runnable = second as Runnable
                val callback = third as ka.f_2.b_2
                // The runnable does not run here. It is wrapped with the callback in a TaskRunner
                // of kind 22 and runs on dispatcher.a's executor.
                dispatcher.a.execute(TaskRunner(22, runnable, callback))
            }
            else -> {
                val wrapper = first as gk.h_2.a_2.a
                val callback = second as gk.d_2
                val error = third as Throwable
                callback.onFailure(wrapper.`this$0`, error)
            }
        }
    }

}
