/*
 * One usage entry for display: a title, body text and image.
 */
package app.velvadex

import app.dialog2.ImageContent

data class RockUsageUi(
    val title: String,
    val text: String,
    val image: ImageContent,
)
