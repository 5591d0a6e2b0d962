/*
 * Returns the result of invoking this ValueProvider and does not use the property argument.
 */
package sync

import reflection.KProperty

fun ValueProvider.getValue(property: KProperty<*>): Any = invoke()
