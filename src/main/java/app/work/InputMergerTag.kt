/*
 * Holds the input merger log tag, built once through DimensionUtils.tagWithPrefix.
 */
package app.work

object InputMergerTag {
    @JvmField
    val TAG: String = DimensionUtils.tagWithPrefix("InputMerger")
}
