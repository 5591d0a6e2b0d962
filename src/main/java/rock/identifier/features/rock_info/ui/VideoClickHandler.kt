package rock.identifier.features.rock_info.ui

/**
 * Listener for video clicks
 */
internal class VideoClickHandler(
    private val fragment: VelvaDexFragment,
): (VelvaDexItem.Video) -> Unit {

    override fun invoke(item: VelvaDexItem.Video) {

        fragment.getViewModel().apply {

            // Sends a navigation command built from the clicked item's videoId.
            sendCommand(videoNavigationFactory.create(item.videoId))
        }
    }
}
