/*
 * Rounds a double to a given number of decimals and formats it with a locale-aware NumberFormat.
 */
package `in`

import android.content.res.Resources
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.pow
import kotlin.math.round

internal fun Double.formatNumber(
    precision: Int,
    grouping: Boolean,
    useTwoLetterCode: Boolean
): String {
    val factor = 10.0.pow(precision)
    // With precision 2, 3.14159 becomes round(314.159) / 100 = 3.14. kotlin.math.round sends ties
    // to the even integer.
    val number = round(this * factor) / factor
    val format = NumberFormat.getNumberInstance(
        when (useTwoLetterCode) {
            // Takes the first system locale rather than the app's default format locale.
            true -> Resources.getSystem().configuration.locales[0]

            false -> Locale.getDefault(Locale.Category.FORMAT)
        }
    ).apply {
        isGroupingUsed = grouping
        maximumFractionDigits = precision
    }
    return format.format(number)
}
