/*
 * Holds at least one number, a metric flag and optional string resource ids, and turns them into
 * display text. toFormatted converts non-metric values through UnitFactory.CONVERTER and formats
 * each one. toUiText then picks the resource id that matches the flag. The ids are copied when
 * toFormatted runs, so they must be set on MeasureValues before that call.
 */
package `in`

import app.dialog2.UiText

class MeasureValues<V : Number>(val values: List<V>, val metric: Boolean) {

    var metricResId: Int? = null

    var imperialResId: Int? = null

    init {
        // An empty list throws IllegalArgumentException.
        require(values.isNotEmpty())
    }

    class FormattedValues(
        val rawValues: List<Double>,
        val formattedValues: List<String>,
        val metric: Boolean,
        val metricResId: Int?,
        val imperialResId: Int?,
    ) {
        fun toUiText(): UiText.TextResFormatted {
            // A null id for the active system throws IllegalStateException.
            val resId = when (metric) {
                true -> checkNotNull(metricResId)

                false -> checkNotNull(imperialResId)
            }
            return formatArgs(resId, *formattedValues.toTypedArray())
        }
    }

    companion object {
        fun toFormatted(values: MeasureValues<*>): FormattedValues {
            // Imperial values are converted before formatting, metric values are kept as they are
            val convertedValues = when (values.metric) {
                true -> values.values.map { it.toDouble() }

                // The converter's result is cast to Number, so any other return type throws
                // ClassCastException.
                false -> values.values.map { (UnitFactory.CONVERTER.invoke(it.toDouble()) as Number).toDouble() }
            }

            val formatValues = convertedValues.map { formatter.invoke(it) }
            return FormattedValues(
                convertedValues,
                formatValues,
                values.metric,
                values.metricResId,
                values.imperialResId
            )
        }
    }
}
