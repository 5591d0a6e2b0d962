/*
 * Builds navigation commands that open the gallery screen with a list of images and a start index.
 * The single-image overload hands off to the list overload.
 */
package app.di

import android.os.Bundle
import app.dialog2.ImageContent
import app.dialog2.NavCommand
import results.NavigationToGalleryFactory
import rock.identifier.stone.gem.crystal.mineral.R

class GalleryCommandFactory : NavigationToGalleryFactory {
    override fun create(position: Int, images: List<ImageContent>): NavCommand.To {
        // Empty lists fail with IllegalArgumentException, so every command from this factory
        // carries at least one image.
        if (images.isEmpty()) throw IllegalArgumentException("Open gallery with empty images array")

        val bundle = Bundle().apply {
            putParcelableArrayList("GALLERY_IMAGES", ArrayList(images))
            // position is stored as given and is not checked against the list size.
            putInt("START_POSITION", position)
        }
        return NavCommand.To(action = R.id.action_global_to_galleryFragment, args = bundle)
    }

    override fun create(image: ImageContent): NavCommand.To {
        // For example, create(img) becomes create(0, [img]).
        return create(0, listOf(image))
    }
}
