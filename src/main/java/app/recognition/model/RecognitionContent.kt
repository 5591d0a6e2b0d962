/*
 * Pairs recognized rock info items with an optional user image.
 */
package app.recognition.model

import jalratec.ShortRockObjectInfo

data class RecognitionContent(
        val items: List<ShortRockObjectInfo>,
        val userImage: String?
)
