package results

import app.dialog2.ImageContent
import app.dialog2.NavCommand

/**
 * Builds the command that opens the full-screen gallery.
 */
interface NavigationToGalleryFactory {

    fun create(position: Int, images: List<ImageContent>): NavCommand.To

    fun create(image: ImageContent): NavCommand.To
}
