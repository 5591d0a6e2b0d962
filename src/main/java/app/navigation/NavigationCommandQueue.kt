package app.navigation

import android.os.Bundle
import androidx.navigation.fragment.FragmentNavigator
import app.dialog2.NavCommand
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.util.Stack

/**
 * Реализация очереди комманд
 */
class NavigationCommandQueue : NavigationHelper {

    /**
     * Очередь на команды, если первую еще не начали
     * выполнять
     */
    val pendingCommands = Stack<NavCommand>()

    /**
     * Текущая команда которая выполняется
     */
    val currentCommand = MutableStateFlow<NavCommand?>(null)

    /**
     * Observable flow для подписки на command
     */
    val commandFlow = currentCommand.asStateFlow()

    override fun navigate(
        action: Int,
        args: Bundle?,
        popUpToIds: Int?,
        isPopUpInclusive: Boolean,
        isGlobal: Boolean,
        extras: FragmentNavigator.Extras?
    ) {
        dispatch(
            NavCommand.NavigateTo(
                action = action,
                args = args,
                popUpToIds = popUpToIds,
                isPopUpInclusive = isPopUpInclusive,
                isGlobal = isGlobal,
                extras = extras
            )
        )
    }

    /**
     * Если команда текущая не выполняеся,
     * она попадает в currentCommand
     *
     * Если current command не null, то команда добавляется в очередь
     */
    fun dispatch(command: NavCommand) {
        // A null current command means nothing is running, so the command becomes current
        // immediately.
        if (currentCommand.value == null) {
            currentCommand.value = command
        } else {
            // The command waits here until dispatchNextCommand pops it; Stack order means the last
            // one pushed is taken first.
            pendingCommands.push(command)
        }
    }
}
