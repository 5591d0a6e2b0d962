/*
 * Sends the fragment's view model a gallery navigation command built from the tapped position and
 * the whole image list.
 */
package rock.identifier.features.rock_info.ui

import app.dialog2.ImageContent

internal class ImagesChangedHandler(private val fragment: VelvaDexFragment,) : (Int, List<ImageContent>) -> Unit {

    /**
     * Open gallery
     */
    override fun invoke(position: Int, images: List<ImageContent>) {

        fragment.viewModel.apply {
            sendCommand(navigationToGalleryFactory.create(position, images))
        }
    }
}
