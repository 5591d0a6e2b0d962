/*
 * A fragment result listener that calls back only on "result_ok" and ignores cancel or missing
 * statuses.
 */
package `in`

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener

internal class OkResultListener(private val onResult: () -> Unit) : FragmentResultListener {
    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
        if (bundle.getString("key_status") == "result_ok") {
            onResult.invoke()
        }
    }
}
