/*
 * Records the latest video id, playback second, buffering flag and one kind of error as the
 * overridden base-class callbacks report them; this class never writes seeking.
 */
package youtube

import rc.c_2
import rc.d_2
import rc.e_2
import sc.a_2

class PlaybackTracker : a_2() {

    var currentVideoId: String? = null
    var lastError: c_2? = null
    var buffering: Boolean = false
    var seeking: Boolean = false
    var currentSecond: Float = 0f

    override fun e(youTubePlayer: e_2, videoId: String) {
        currentVideoId = videoId
    }

    override fun g(youTubePlayer: e_2, state: d_2) {
        // Only ordinals 2, 3 and 4 change buffering: 3 sets it, while 2 and 4 clear it.
        when (state.ordinal) {
            2 -> buffering = false
            3 -> buffering = true
            4 -> buffering = false
            else -> Unit
        }
    }

    override fun h(youTubePlayer: e_2, error: c_2) {
        // Only HTML_5_PLAYER is kept, so other errors leave lastError unchanged.
        if (error == c_2.HTML_5_PLAYER) {
            lastError = error
        }
    }

    override fun j(youTubePlayer: e_2, second: Float) {
        currentSecond = second
    }
}
