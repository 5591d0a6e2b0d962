/*
 * Commands are modelled as a closed hierarchy in two branches. NavAction covers moves within the
 * app's navigation: going back, showing alert or error messages, and moving to a destination.
 * AppCommand covers effects outside that graph: toasts, closing or hiding the app, opening URLs,
 * sharing and device settings. Every back variant extends BackCommand, so a `when` over the sealed
 * types can handle them as one group.
 */
package app.dialog2

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.fragment.FragmentNavigator
import rock.identifier.stone.gem.crystal.mineral.R

sealed class NavCommand {

    sealed class NavAction : NavCommand()

    sealed class BackCommand : NavAction()

    data object Back : BackCommand()

    data class ShowAlertMessage(val message: DialogArgs) : NavAction()

    data class ShowErrorMessage(val throwable: Throwable?) : NavAction()

    /**
     * action holds a navigation id; the secondary constructor below lets callers give at most one
     * pop-up id instead of a list.
     */
    data class To(
        val action: Int,
        val args: Bundle?,
        val popUpToIds: List<Int>,
        val popUpInclusive: Boolean,
        val isGlobal: Boolean,
        val extras: FragmentNavigator.Extras?,
    ) : NavAction() {

        // A single pop-up destination becomes a one-element list, none becomes an empty list.
        constructor(
            action: Int,
            args: Bundle? = null,
            popUpTo: Int? = null,
            popUpInclusive: Boolean = false,
            isGlobal: Boolean = false,
            extras: FragmentNavigator.Extras? = null,
        ) : this(
            action = action,
            args = args,
            popUpToIds = popUpTo?.let { listOf(it) } ?: emptyList(),
            popUpInclusive = popUpInclusive,
            isGlobal = isGlobal,
            extras = extras,
        )
    }

    /**
     * Binding result to the key's type parameter T means a result whose type doesn't match its key
     * won't compile.
     */
    data class BackWithResult<T : Parcelable>(
        val fragmentResultKey: ResultKey<T>,
        val result: T,
    ) : BackCommand()

    /**
     * Takes a key of any result type and carries no payload of its own.
     */
    data class BackWithOkResult(val fragmentResultKey: ResultKey<*>) : BackCommand()

    /**
     * This is a plain class, so equals, hashCode and toString are written by hand over both
     * properties. With no arguments it targets R.id.captureRockFragment and pops it as well.
     */
    class BackTo(
        val destinationId: Int = R.id.captureRockFragment,
        val popUpInclusive: Boolean = true,
    ) : BackCommand() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BackTo) return false

            if (destinationId != other.destinationId) return false
            if (popUpInclusive != other.popUpInclusive) return false

            return true
        }

        override fun hashCode(): Int {
            // With destinationId 5 and popUpInclusive true, the JVM's Boolean hash of 1231 gives
            // 31 * 5 + 1231 = 1386.
            var result = destinationId.hashCode()
            result = 31 * result + popUpInclusive.hashCode()
            return result
        }

        override fun toString(): String {
            return "BackTo(destinationId=$destinationId, popUpInclusive=$popUpInclusive)"
        }
    }

    /**
     * Unlike BackTo, popUpInclusive defaults to false here.
     */
    data class BackToFindFirst(
        val destinations: List<Int>,
        val popUpInclusive: Boolean = false,
    ) : BackCommand()

    sealed class AppCommand : NavCommand()

    data class ShowToastMessage(
        val message: UiText,
        val isLong: Boolean = false,
    ) : AppCommand()

    data object CloseApp : AppCommand()

    data object HideApp : AppCommand()

    data class OpenUrl(
        val url: UiText,
        val safeUrlVariant: UiText? = null,
    ) : AppCommand()

    /**
     * Takes a raw String, unlike OpenUrl, which takes UiText.
     */
    data class OpenUrlInApp(val url: String) : AppCommand()

    data class ShareContent(
        val content: UiText,
        val title: UiText? = null,
    ) : AppCommand()

    data class OpenDeviceSettings(val action: NavigationDestination) : AppCommand()
}
