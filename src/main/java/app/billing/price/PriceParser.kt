package app.billing.price

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Reads and scales store price texts such as "$52.00", "52,00 €" or "1 234,50 zł", keeping the
 * currency text, the decimal separator and the number of decimals.
 */
object PriceParser {

    /**
     * How a price text is written: the text before and after the number, the decimal separator
     * and the number of decimals.
     */
    data class PriceFormat(
        val prefix: String,
        val suffix: String,
        val decimalSeparator: Char,
        val decimals: Int,
    ) {
        /** The number in [text] (written this way), or null. */
        fun parse(text: String): Double? {
            val digits =
                if (decimals == 0) text.filter { it.isDigit() }
                else text.filter { it.isDigit() || it == decimalSeparator }.replace(decimalSeparator, '.')
            return digits.toDoubleOrNull()
        }

        fun format(value: Double, rounding: RoundingMode = RoundingMode.HALF_UP): String {
            val number = BigDecimal(value).setScale(decimals, rounding).toPlainString()
            return prefix + number.replace('.', decimalSeparator) + suffix
        }
    }

    /**
     * Splits [price] into its format and its number text (null when it has no digits).
     */
    fun split(price: String): Pair<PriceFormat, String?> {
        val first = price.indexOfFirst { it.isDigit() }
        if (first < 0) return PriceFormat(price, "", '.', 0) to null
        val last = price.indexOfLast { it.isDigit() }
        val number = price.substring(first, last + 1)
        // The last '.' or ',' followed by one or two digits is the decimal separator; others group.
        val separatorIndex = number.indexOfLast { it == '.' || it == ',' }
        val hasDecimals = separatorIndex >= 0 && number.length - separatorIndex - 1 in 1..2
        val format = PriceFormat(
            prefix = price.substring(0, first),
            suffix = price.substring(last + 1),
            decimalSeparator = if (hasDecimals) number[separatorIndex] else '.',
            decimals = if (hasDecimals) number.length - separatorIndex - 1 else 0,
        )
        return format to number
    }

    /**
     * [price] multiplied by [factor], written like [price] with its decimals; [roundUp] rounds up
     * to its last decimal (a daily price of $0.0438 shows $0.05), else half up.
     * A text without a number comes back unchanged.
     */
    fun scale(price: String, factor: Double, roundUp: Boolean): String {
        val (format, number) = split(price)
        val value = number?.let { format.parse(it) } ?: return price
        return format.format(value * factor, if (roundUp) RoundingMode.CEILING else RoundingMode.HALF_UP)
    }

    fun formatWithRate(price: String, factor: Double, roundUp: Boolean): String =
        scale(price, factor, roundUp)
}
