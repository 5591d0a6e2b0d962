/*
 * Maps NavCommand navigation actions onto a Fragment's NavController, and shows alert and error
 * dialogs through the parent fragment manager. Forward moves go through navigateTo, which checks
 * optional pop-up targets against the live back stack. A local action is only followed if the
 * current destination defines it. Back commands that return data post the fragment result first,
 * then pop. describeCommand renders commands as text, with ids replaced by resource names.
 */
package extensions

import android.annotation.SuppressLint
import android.content.res.Resources
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import app.dialog.AlertMessageDialogFragment
import app.dialog.ErrorMessageDialogFragment
import app.logging.Logger
import app.dialog2.ErrorMessage
import app.dialog2.NavCommand
import `in`.sendOk
import `in`.sendResultData

public fun Fragment.handleNavigationCommand(command: NavCommand.NavAction) {
    when (command) {
        NavCommand.Back -> {
            // popBackStack's result is ignored, so with nothing to pop this is a silent no-op.
            findNavController().popBackStack()
        }

        is NavCommand.BackTo -> {
            findNavController().popBackStack(
                /* destinationId = */ command.destinationId,
                /* inclusive = */ command.popUpInclusive,
            )
        }

        is NavCommand.BackToFindFirst -> {
            val nav = findNavController()
            // Collects the ids of every destination currently on the back stack.
            val backStackIds = nav.currentBackStack.value.map { g ->
                g.destination.id
            }.toSet()
            // The order of command.destinations sets priority, not position in the stack. For
            // example, with destinations [A, B] and a stack holding both, the code pops to A. The
            // value is a destination id.
            val firstFoundIndex = command.destinations.firstOrNull {
                backStackIds.contains(it)
            }
            // If no listed destination is on the stack, nothing happens.
            if (firstFoundIndex != null) {
                nav.popBackStack(
                    /* destinationId = */ firstFoundIndex,
                    /* inclusive = */ command.popUpInclusive,
                )
            }
        }

        is NavCommand.BackWithResult<*> -> {
            // The result is sent before popping, so it is in place when the previous destination
            // resumes.
            sendResultData(command.fragmentResultKey, command.result)
            findNavController().popBackStack()
        }

        is NavCommand.BackWithOkResult -> {
            sendOk(command.fragmentResultKey)
            findNavController().popBackStack()
        }

        is NavCommand.ShowAlertMessage -> {
            AlertMessageDialogFragment.show(
                fragmentManager = parentFragmentManager,
                errorMessage = command.message,
            )
        }

        is NavCommand.ShowErrorMessage -> {
            val manager = parentFragmentManager
            // The dialog receives the name of the ErrorMessage derived from the throwable, is
            // marked cancelable, and is shown with the tag "ErrorDialogFragment".
            ErrorMessageDialogFragment().apply {
                arguments = bundleOf(
                    "ErrorMessage" to ErrorMessage.fromThrowable(command.throwable).name,
                    "ErrorMessageCancelable" to true,
                )
            }.show(manager, "ErrorDialogFragment")
        }

        is NavCommand.To -> {
            findNavController().navigateTo(command)
        }
    }
}

/**
 * Navigates by action id, optionally popping up to the first requested target that is really on
 * the back stack. Global actions always navigate. Local ones navigate only when the current
 * destination owns the action, which avoids the IllegalArgumentException NavController throws for
 * an unknown action. Skipped navigations are logged at debug level.
 */
@SuppressLint("RestrictedApi")
public fun NavController.navigateTo(command: NavCommand.To) {
    val nav = this

    // First of the requested pop-up targets that is present in the back stack
    val restoredPopUpTo = when (command.popUpToIds.takeIf { it.isNotEmpty() }) {
        null -> null
        else -> {
            val backStackIds = nav.currentBackStack.value.map { g ->
                g.destination.id
            }.toSet()
            // intersect keeps the order of popUpToIds. For example, with [X, Y] and only Y on the
            // stack, the target is Y. With none present, the result is null and no popUpTo is
            // applied.
            command.popUpToIds.intersect(backStackIds).firstOrNull()
        }
    }

    // Null options mean the navigate calls below use default behaviour.
    val navOptions = when (val p = restoredPopUpTo) {
        null -> null
        else -> navOptions {
            popUpTo(p) {
                inclusive = command.popUpInclusive
            }
        }
    }
    if (command.isGlobal) {
        nav.navigate(
            /* resId = */ command.action,
            /* args = */ command.args,
            /* navOptions = */ navOptions,
            /* navigatorExtras = */ command.extras,
        )
    } else {
        val currentDestination = nav.currentDestination
        // The when yields Unit after navigating and null when skipped. The also block uses that
        // null to log the skip, for example after a repeated tap once the destination has already
        // changed.
        when {
            currentDestination != null &&
                currentDestination.getAction(command.action) != null -> {
                nav.navigate(
                    /* resId = */ command.action,
                    /* args = */ command.args,
                    /* navOptions = */ navOptions,
                    /* navigatorExtras = */ command.extras,
                )
            }

            else -> null
        }.also {
            if (it == null) {
                Logger.broadcaster.debug(
                    "Prevent navigate: currentDestination = ${nav.currentDestination?.label} $command",
                )
            }
        }
    }
}

/**
 * Id-bearing commands show resource entry names instead of raw ints. `getResourceEntryName` throws
 * for an id not in `resources`. Extras are left out of the `To` text.
 */
public fun describeCommand(command: NavCommand, resources: Resources): String {
    // The when is exhaustive over NavCommand. Commands without raw resource ids fall back to their
    // own toString.
    return when (command) {
        NavCommand.Back,
        NavCommand.CloseApp,
        NavCommand.HideApp,

        is NavCommand.BackWithOkResult,
        is NavCommand.BackWithResult<*>,
        is NavCommand.ShareContent,
        is NavCommand.ShowAlertMessage,
        is NavCommand.ShowErrorMessage,
        is NavCommand.ShowToastMessage,
        is NavCommand.OpenUrl,
        is NavCommand.OpenUrlInApp,
        is NavCommand.OpenDeviceSettings,
            -> {
            "$command"
        }

        is NavCommand.BackTo -> {
            "BackTo(" +
                "destinationId=${resources.getResourceEntryName(command.destinationId)}" +
                ", popUpInclusive=${command.popUpInclusive}" +
                ")"
        }

        is NavCommand.BackToFindFirst -> {
            "BackToFindFirst(" +
                "destinations=${
                    command.destinations.map {
                        resources.getResourceEntryName(it)
                    }
                }" +
                ", popUpInclusive=${command.popUpInclusive}" +
                ")"
        }

        is NavCommand.To -> {
            "To(" +
                "action=${resources.getResourceEntryName(command.action)}" +
                ", popUpToIds=${
                    command.popUpToIds.map {
                        resources.getResourceEntryName(it)
                    }
                }" +
                ", popUpInclusive=${command.popUpInclusive}" +
                ", args=${command.args}" +
                ")"
        }
    }
}
