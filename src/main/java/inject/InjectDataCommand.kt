/*
 * Builds javascript: command strings around one page variable named by injectDataName: one passes
 * its JSON form to InjectDataInterface.onInjectData, one assigns it, and one calls
 * startPlayback(false). Parcel support writes only that name, and CREATOR rebuilds an equal
 * command from it.
 */
package inject

import android.os.Parcel
import android.os.Parcelable
import command.AssignmentScript
import command.EmptyCommand
import command.Script
import command.StartPlaybackCommand
import command.UrlCommand

class InjectDataCommand(
    private val injectDataName: String
) : InjectCommand {
    override fun buildInjectScript() =
        Script("javascript:InjectDataInterface.onInjectData(JSON.stringify($injectDataName));")

    override fun createUrlCommand(url: String) =
        UrlCommand(url)

    override fun createEmptyCommand() =
        EmptyCommand()

    /**
     * data goes into the script as raw JavaScript source, so it must already be a valid
     * expression, such as a JSON literal.
     */
    override fun buildAssignmentScript(data: String) =
        AssignmentScript("javascript:$injectDataName = $data")

    override fun createStartPlaybackScript() =
        StartPlaybackCommand("javascript:startPlayback(false);")

    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(injectDataName)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InjectDataCommand> = CommandCreator()
    }

    class CommandCreator : Parcelable.Creator<InjectDataCommand> {
        /**
         * Reads back the single string that writeToParcel wrote; a null string makes !! throw
         * NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel) =
            InjectDataCommand(parcel.readString()!!)

        override fun newArray(size: Int) =
            arrayOfNulls<InjectDataCommand>(size)
    }
}
