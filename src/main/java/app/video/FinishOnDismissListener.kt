/*
 * Closes the video activity whenever the dialog it is set on is dismissed, by any route.
 */
package app.video

import android.content.DialogInterface
import rock.identifier.features.video.ui.VideoActivity

class FinishOnDismissListener(private val activity: VideoActivity) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        activity.finish()
    }
}
