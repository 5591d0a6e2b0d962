/*
 * Formats any Number with at most two decimals and no grouping, in the system locale. A non-Number
 * throws.
 */
package `in`

internal val NumberFormatter : (Any) -> String = { value -> (value as Number).toDouble().formatNumber(2, false, true) }
