/*
 * Passes any non-null status string to the callback, ok and cancel alike.
 */
package `in`

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener

internal class StatusResultListener(private val onResult: (String) -> Unit) : FragmentResultListener {
    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
        bundle.getString("key_status")?.let { onResult.invoke(it) }
    }
}
