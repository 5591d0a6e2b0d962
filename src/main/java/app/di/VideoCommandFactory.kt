package app.di

import app.dialog2.NavCommand
import results.VideoNavigation
import rock.identifier.stone.gem.crystal.mineral.R

class VideoCommandFactory : VideoNavigation {
    override fun video(videoId: String): NavCommand.NavigateTo {
        // The id is stored under "videoId"; the receiving screen must read that key.
        val bundle = androidx.core.os.bundleOf("videoId" to videoId)
        return NavCommand.NavigateTo(action = R.id.action_global_to_videoActivity, args = bundle)
    }
}
