/*
 * Color entry: a hex string plus a description that may be null.
 */
package app.velvadex

data class RockColorUi(
    val colorHex: String,
    val colorDescription: String?
)
