/*
 * Similar item entry pairing an object id with its image and name.
 */
package app.velvadex

import app.dialog2.ImageContent

data class SimilarVelvaDexUi(
    val objectId: String,
    val image: ImageContent,
    val name: String
)
