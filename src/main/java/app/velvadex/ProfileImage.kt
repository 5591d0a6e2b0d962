/*
 * Sealed profile-image type whose nested case carries an image and a user image.
 */
package app.velvadex

import app.dialog2.ImageContent

sealed class ProfileImage {
    data class ProfileImageWithUserImage(
        val image: ImageContent,
        val userImage: ImageContent
    ) : ProfileImage()
}
