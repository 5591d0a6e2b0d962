/*
 * Turns a video tap into a navigation command; an item with a null videoId sends nothing.
 */
package rock.identifier.features.rock_info.ui

/**
 * Listener for video clicks
 */
internal class VideoClickHandler(
    private val fragment: VelvaDexFragment,
): (CyvaVexItemUi.Video) -> Unit {

    override fun invoke(item: CyvaVexItemUi.Video) {

        fragment.viewModel.apply {

            sendCommand(navigationToVideoFactory.create(item.videoId ?: return))
        }
    }
}
