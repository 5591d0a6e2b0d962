/*
 * Property delegate that creates a value on first read and caches it until the fragment's view
 * lifecycle reaches ON_DESTROY. It then clears the cache so the next view gets a fresh value.
 */
package adapter

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class ViewLifecycleLazy<T : Any>(
    private val fragment: Fragment,
    private val factory: () -> T
) : ReadOnlyProperty<Fragment, T>, LifecycleEventObserver {

    private var cachedValue: T? = null
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        // A read after the view is destroyed fails at once, instead of building a value tied to a
        // dead view.
        if (fragment.viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
            throw IllegalAccessException("Can't access adapter in view Destroyed state")
        }

        val value = cachedValue
        if (value != null) return value

        // The delegate registers only when it creates a value, so each cached value is paired with
        // one destroy callback.
        fragment.viewLifecycleOwner.lifecycle.addObserver(this@ViewLifecycleLazy)
        val newValue = factory()
        cachedValue = newValue
        return newValue
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            fragment.viewLifecycleOwner.lifecycle.removeObserver(this@ViewLifecycleLazy)
            // Clearing the cache makes the next read create a new value and register again.
            cachedValue = null
        }
    }
}
