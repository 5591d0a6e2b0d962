/*
 * Creates the scripts and commands a banner's WebView runs. Extending Parcelable lets an
 * implementation be put in a Bundle or saved state along with the banner screen.
 */
package inject

import android.os.Parcelable
import command.AssignmentScript
import command.EmptyCommand
import command.Script
import command.StartPlaybackCommand
import command.UrlCommand

/** Makes the commands a banner's WebView runs ([InjectDataCommand]). */
interface InjectCommand : Parcelable {
    fun buildInjectScript(): Script
    fun createUrlCommand(url: String): UrlCommand
    fun createEmptyCommand(): EmptyCommand
    fun buildAssignmentScript(data: String): AssignmentScript
    fun createStartPlaybackScript(): StartPlaybackCommand
}
