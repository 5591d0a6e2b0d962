/*
 * Wraps numbers in MeasureValues, marked metric only for UnitSystem.METRIC.
 */
package `in`

import model.UnitSystem

internal val formatter = NumberFormatter

internal fun <V : Number> UnitSystem.createValues(vararg values: V) =
    MeasureValues(values.toList(), this == UnitSystem.METRIC)
