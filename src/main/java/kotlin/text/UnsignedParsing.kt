@file:JvmName("w_2")

package kotlin.text

/**
 * Parses the string as an unsigned [Int] number and returns the result
 * or `null` if the string is not a valid representation of a number or
 * the value does not fit in the range of unsigned Int. The function uses radix 10.
 */
public fun String.a(): UInt? {
    // Radix 10 is always in range, so this check never throws here.
    checkRadix(10)
    val length = this.length
    if (length == 0) return null

    // UInt.MAX_VALUE / 36, the multiplication limit for the largest radix
    val limitForMaxRadix = 119304647u
    var limitBeforeMul = limitForMaxRadix
    var result = 0u
    val firstChar = this[0]
    var start = 0
    // Any char below '0' is taken as a sign; only '+' passes, and a lone "+" is rejected.
    if (firstChar < '0') {
        start = 1
        if (length == 1 || firstChar != '+') return null
    }
    for (index in start until length) {
        // Character.digit also accepts Unicode decimal digits from other scripts, not only ASCII.
        val digit = Character.digit(this[index].code, 10)
        if (digit < 0) return null
        // The limit is raised to MAX_VALUE / 10 once; a second overflow of it means too many
        // digits.
        if (result > limitBeforeMul) {
            if (limitBeforeMul != limitForMaxRadix) return null
            limitBeforeMul = UInt.MAX_VALUE / 10u
            if (result > limitBeforeMul) return null
        }
        val beforeAdding = result * 10u
        result = beforeAdding + digit.toUInt()
        // wrapped around, the value does not fit
        if (result < beforeAdding) return null
    }
    return result
}

/**
 * Parses the string as an unsigned [Long] number and returns the result
 * or `null` if the string is not a valid representation of a number or
 * the value does not fit in the range of unsigned Long. The function uses radix 10.
 */
public fun String.b(): ULong? {
    checkRadix(10)
    val length = this.length
    if (length == 0) return null

    // ULong.MAX_VALUE / 36, the multiplication limit for the largest radix
    val limitForMaxRadix = 512409557603043100uL
    var limitBeforeMul = limitForMaxRadix
    var result = 0uL
    val firstChar = this[0]
    var start = 0
    if (firstChar < '0') {
        start = 1
        if (length == 1 || firstChar != '+') return null
    }
    for (index in start until length) {
        val digit = Character.digit(this[index].code, 10)
        if (digit < 0) return null
        // Same two-step limit as the UInt version, with ULong.MAX_VALUE / 10 as the final bound.
        if (result > limitBeforeMul) {
            if (limitBeforeMul != limitForMaxRadix) return null
            limitBeforeMul = ULong.MAX_VALUE / 10uL
            if (result > limitBeforeMul) return null
        }
        val beforeAdding = result * 10uL
        result = beforeAdding + digit.toUInt().toULong()
        // wrapped around, the value does not fit
        if (result < beforeAdding) return null
    }
    return result
}
