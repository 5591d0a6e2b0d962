/*
 * Sends and receives fragment results through the parent FragmentManager. Each result bundle
 * carries "result_ok" or "result_cancel" under "key_status", and data results also carry the
 * payload in a nested bundle. Senders post under the request key of a ResultKey. Receivers
 * register for that same key on their own parent manager, so a result only reaches fragments that
 * share the sender's parent manager.
 */
package `in`

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import app.dialog2.ResultKey

/**
 * Posts a cancel status with no payload. observeOk ignores it, while observeStatus passes
 * "result_cancel" on.
 */
internal fun Fragment.sendCancel(fragmentResultKey: ResultKey<*>) {
    fragmentResultKey.requestKey
        .also { requestKey ->
            bundleOf("key_status" to "result_cancel")
                .also { bundle -> setFragmentResult(requestKey, bundle) }
        }
}

internal fun Fragment.sendOk(fragmentResultKey: ResultKey<*>) {
    fragmentResultKey.requestKey
        .also { requestKey ->
            bundleOf("key_status" to "result_ok")
                .also { bundle -> setFragmentResult(requestKey, bundle) }
        }
}

/**
 * The fragment is the lifecycle owner, so the callback runs only while it is at least started and
 * is removed on destroy. A later registration for the same key replaces this one.
 */
internal fun Fragment.observeOk(fragmentResultKey: ResultKey<*>, onResult: () -> Unit) {
    parentFragmentManager.setFragmentResultListener(
        fragmentResultKey.requestKey, this, OkResultListener(onResult)
    )
}

/**
 * The payload is nested twice: the outer "key_data_bundle" entry holds a bundle whose own
 * "key_data_bundle" entry is value, and setResultListener unwraps both levels. bundleOf throws if
 * value has a type a Bundle cannot hold.
 */
internal fun <T> Fragment.sendResultData(fragmentResultKey: ResultKey<T>, value: Any?) {
    fragmentResultKey.requestKey
        .also { requestKey ->
            Bundle()
                .apply { putString("key_status", "result_ok") }
                .apply {
                    putBundle(
                        "key_data_bundle",
                        bundleOf("key_data_bundle" to value)
                    )
                }
                .also { bundle -> setFragmentResult(requestKey, bundle) }
        }
}

/**
 * Same as sendResultData, but only from a DialogFragment and with a non-null value of the key's
 * type.
 */
internal fun <T : Any> DialogFragment.sendResultToParent(fragmentResultKey: ResultKey<T>, result: T) {
    sendResultData(fragmentResultKey, result)
}

/**
 * Unlike observeOk, this reports every status, cancel included.
 */
internal fun Fragment.observeStatus(fragmentResultKey: ResultKey<*>, onResult: (String) -> Unit) {
    parentFragmentManager.setFragmentResultListener(
        fragmentResultKey.requestKey, this, StatusResultListener(onResult)
    )
}

/**
 * Hands the typed payload of an ok result to onResult; cancel results and results without data are
 * dropped. A payload of another type throws, so a key wired to the wrong listener fails loudly.
 * The same parent-manager and lifecycle rules as observeOk apply here.
 */
internal inline fun <reified T> Fragment.setResultListener(
    fragmentResultKey: ResultKey<T>,
    crossinline onResult: (T) -> Unit,
) {
    parentFragmentManager.setFragmentResultListener(fragmentResultKey.requestKey, this) { _, bundle ->
        if (bundle.getString("key_status") == "result_ok") {
            // An ok result from sendOk has no data bundle, so it stops here without calling
            // onResult.
            val dataBundle = bundle.getBundle("key_data_bundle") ?: return@setFragmentResultListener
            @Suppress("DEPRECATION")
            val data = dataBundle.get("key_data_bundle")
            // When T is nullable, a null payload passes this check.
            if (data !is T) {
                throw IllegalAccessException("Wrong data type! ${fragmentResultKey.requestKey} $data")
            }
            onResult(data)
        }
    }
}
