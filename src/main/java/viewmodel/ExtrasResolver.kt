/*
 * A Koin parameter holder for view model creation. It copies the parent's values, or starts empty
 * when there is no parent, and answers SavedStateHandle requests from the creation extras.
 */
package viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import org.koin.core.parameter.ParametersHolder
import kotlin.reflect.KClass

class ExtrasResolver(
    parentResolver: (() -> ParametersHolder)?,
    extras: MutableCreationExtras
) : ParametersHolder(
    parentResolver
        ?.invoke()
        ?.values
        ?.toMutableList() ?: ArrayList()
) {
    /**
     * The extras are kept as read-only CreationExtras, and createSavedStateHandle is called on
     * them for each SavedStateHandle request.
     */
    val extras: CreationExtras = extras

    // A SavedStateHandle is built from the extras instead of being looked up among the values
    override fun <T> elementAt(index: Int, clazz: KClass<*>): T {
        return if (clazz == SavedStateHandle::class)
            extras
                .createSavedStateHandle() as T
        else super.elementAt(index, clazz)
    }

    /**
     * Lookups by type follow the same rule as lookups by index.
     */
    override fun <T> getOrNull(clazz: KClass<*>): T? {
        return if (clazz == SavedStateHandle::class)
            extras
                .createSavedStateHandle() as T
        else super.getOrNull(clazz)
    }
}
