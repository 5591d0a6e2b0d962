/*
 * Keeps per-key Parcelable states for a RecyclerView adapter across Bundle saves and restores, and
 * creates the adapter lazily from the stored states. If restoreState runs before getAdapter, the
 * factory receives the restored map. If the adapter already exists, the states are passed to it
 * directly. saveState writes each entry under a prefixed key, and restoreState reads them back.
 */
package adapter

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.recyclerview.widget.RecyclerView

class AdapterStateHolder<T>(private val adapterFactory: (Map<String, Parcelable?>) -> T) where T : RecyclerView.Adapter<*>, T : StateHolder {

    private var adapter: T? = null
    private var savedStates = emptyMap<String, Parcelable?>()

    fun getAdapter(): T {
        val adapterInstance = adapter ?: adapterFactory(savedStates).also { adapter = it }
        return adapterInstance
    }

    fun saveState(outState: Bundle, recyclerView: RecyclerView?) {
        // An empty map from the adapter falls back to the stored restored states, so a save before
        // anything new was recorded keeps them. If both are empty, nothing is written.
        val dataState = adapter?.saveState(recyclerView)?.takeIf { it.isNotEmpty() }
            ?: savedStates.takeIf { it.isNotEmpty() }
        dataState?.forEach {
            outState.putParcelable("StatefulAdapter_" + it.key, it.value as Parcelable?)
        }
    }

    fun restoreState(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) return
        // Only prefixed keys are taken, and the prefix is stripped. For example,
        // "StatefulAdapter_row3" becomes "row3", which matches how saveState wrote it.
        val bundleKeys = savedInstanceState.keySet().filter { it.startsWith("StatefulAdapter_") }
        val states = bundleKeys
            .associateWith {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    savedInstanceState.getParcelable(it, Parcelable::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    savedInstanceState.getParcelable<Parcelable>(it)
                }
            }
            .mapKeys { it.key.removePrefix("StatefulAdapter_") }

        savedStates = states
        adapter?.restoreState(states as LinkedHashMap<String, Parcelable?>)

    }

}
