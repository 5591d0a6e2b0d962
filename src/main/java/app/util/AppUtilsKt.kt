/*
 * Extension whose receiver is unused; it simply returns ConfigCore.getInstance().
 */
package app.util

fun ImageCropUtils.getConfigInstance():ConfigCore {
    val c = ConfigCore.getInstance()

    return c
}
