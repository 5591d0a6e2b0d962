package binding

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Holds the item a view holder is bound to; reading it before the first bind throws.
 */
class ItemModelDelegate<T : Any> : ReadWriteProperty<Any?, T> {

    private var value: T? = null

    override fun getValue(thisRef: Any?, property: KProperty<*>): T =
        value ?: throw IllegalStateException("Item model read before it was bound")

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value = value
    }
}
