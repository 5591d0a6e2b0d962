/*
 * Packs many small deferred actions into one Runnable. The constructor stores a target object and
 * an integer code. run() switches on that code, casts the target to the type the code expects and
 * makes one call on it. The target must match its code, or the cast throws ClassCastException when
 * run() executes rather than when the runnable is built. Most codes are a single call. Code 13
 * instead sends a device-info request and stores the outcome in static fields, and the fallback
 * branch realigns a gallery pager.
 */
package app.tasks2

import ai.v1_2

import android.os.Build
import android.os.Bundle

import com.google.android.material.textfield.TextInputLayout
import com.qonversion.android.sdk.internal.QUserPropertiesManager

import java.io.InputStream
import java.util.Locale

import org.json.JSONArray
import org.json.JSONObject

import rock.identifier.features.gallery.ui.GalleryFragment

import app.gallery.ui.GalleryScrollRunnable

import app.dispatch.f2_2
import app.dispatch.z1_2

/** Runs one of several captured actions on [target], selected by [type]. */
class DispatchRunnable(@JvmField val target: Any?, @JvmField val type: Int) : Runnable {

    override fun run() {
        when (type) {
            0 -> (target as ToggleListener).onToggle(false)
            1 -> e0.n0_2.a((target as z1_2).e)
            2 -> {
                val session = target as f2_2
                session.q(session)
            }
            3 -> {
                val callback = target as u.z_2.c_2
                // The callback's owner is only asked to run z() while its state is OPENED; in any
                // other state this code does nothing.
                if (callback.`this$0`.e == u.z_2.e_2.OPENED) {
                    callback.`this$0`.z()
                }
            }
            4 -> (target as w9.c_2).cancel(true)
            5 -> (target as m0.s_2).c()
            6 -> (target as m0.s_2.a_2).b()
            7 -> (target as androidx.emoji2.text.g_2.b_2).c()
            8 -> {
                androidx.activity.o_2.g(target)
                throw NullPointerException()
            }
            9 -> {
                val client = target as androidx.room.f_2
                val tracker = client.b
                // A null observer is raised as an uninitialized lateinit property instead of being
                // skipped, so tracker.c never receives a missing observer.
                val observer = client.e
                    ?: throw UninitializedPropertyAccessException("lateinit property observer has not been initialized")
                tracker.c(observer)
            }
            10 -> androidx.work.impl.background.systemalarm.c_2.d(target as androidx.work.impl.background.systemalarm.c_2)
            11 -> (target as v1_2).c(null)
            12 -> c5.h_2.b(target as InputStream?)
            13 -> {
                val appId = target as String?
                if (!f7.a_2.b(p6.b_2::class.java)) {
                    try {
                        val bundle = Bundle()
                        val identifiers = a7.a_2.a_3.a(l6.u_2.a())
                        val extInfoArray = JSONArray()
                        val model = Build.MODEL
                        // Entries go in a fixed order: model, identifier, "0", the 1/0 flag, then
                        // the locale. Missing values become empty strings rather than being
                        // dropped, so each value keeps its position in the array.
                        extInfoArray.put(model ?: "")
                        if (identifiers != null && identifiers.a() != null) {
                            extInfoArray.put(identifiers.a())
                        } else {
                            extInfoArray.put("")
                        }
                        extInfoArray.put("0")
                        extInfoArray.put(if (u6.e_2.c()) "1" else "0")
                        var locale: Locale? = null
                        try {
                            // Reading the configuration may throw or yield null; either way the
                            // JVM default locale is used instead.
                            locale = l6.u_2.a().resources.configuration.locale
                        } catch (ignored: Exception) {
                        }
                        if (locale == null) {
                            locale = Locale.getDefault()
                        }
                        // For example, language "en" and country "US" give "en_US".
                        extInfoArray.put(locale.language + "_" + locale.country)
                        val extInfo = extInfoArray.toString()
                        bundle.putString("device_session_id", p6.b_2.a())
                        bundle.putString("extinfo", extInfo)
                        // With appId "123" the path is "123/app_indexing_session".
                        val graphPath = String.format(Locale.US, "%s/app_indexing_session", appId)
                        val response: JSONObject? = l6.y_2(null, graphPath, bundle, l6.d0_2.POST, null).c().b
                        val enabled = p6.b_2.g
                        // The flag is true only for a non-null response whose
                        // is_app_indexing_enabled is true; a missing key counts as false.
                        enabled.set(response != null && response.optBoolean("is_app_indexing_enabled", false))
                        if (!enabled.get()) {
                            p6.b_2.e = null
                        } else {
                            p6.b_2.d?.c()
                        }
                        // h is reset to false on both the enabled and the disabled path, but not
                        // when an exception is thrown.
                        p6.b_2.h = false
                    } catch (e: Throwable) {
                        // Any Throwable from the request, including errors, is passed to f7.a_2.a
                        // together with the class instead of escaping run().
                        f7.a_2.a(p6.b_2::class.java, e)
                    }
                }
            }
            14 -> (target as a7.o_2.a_2).a()
            16 -> (target as k9.f_2).t(true)
            17 -> (target as TextInputLayout).d.requestLayout()
            18 -> (target as gb.c_2).c(false)
            19 -> QUserPropertiesManager.a(target as QUserPropertiesManager)
            else -> {
                val fragment = target as GalleryFragment
                val position = fragment.viewModel.pagerState.selectedPosition.value.toInt()
                // A scroll is posted only when the pager is off target. For example, currentItem 2
                // with selected position 5 posts a scroll to 5, while 5 and 5 posts nothing.
                if (fragment.binding.viewPager.currentItem != position) {
                    fragment.binding.viewPager.post(GalleryScrollRunnable(fragment, position, false))
                }
            }
        }
    }
}
