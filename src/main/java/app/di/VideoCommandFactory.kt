/*
 * Builds the command that opens the video activity, with the video id stored under the "videoId"
 * bundle key.
 */
package app.di

import androidx.core.os.bundleOf
import app.dialog2.NavCommand
import results.NavigationToVideoFactory
import rock.identifier.stone.gem.crystal.mineral.R

class VideoCommandFactory : NavigationToVideoFactory {
    override fun create(videoId: String): NavCommand.To {
        val bundle = bundleOf("videoId" to videoId)
        return NavCommand.To(action = R.id.action_global_to_videoActivity, args = bundle)
    }
}
