package rock.identifier.features.rock_info.ui

internal class ImagesChangedHandler(private val fragment: VelvaDexFragment,) : (position: Int, images: List<Any>) -> Unit {

    /**
     * Open gallery
     */
    override fun invoke(position: Int, images: List<Any>) {

        fragment.getViewModel().apply {
            // Passes the tapped position with the whole list, so the gallery opens at that image.
            sendCommand(galleryNavigationFactory.create(position, images))
        }
    }
}
