package results

import app.dialog2.NavCommand

/**
 * Builds the command that opens the video player.
 */
interface NavigationToVideoFactory {

    fun create(videoId: String): NavCommand.To
}
