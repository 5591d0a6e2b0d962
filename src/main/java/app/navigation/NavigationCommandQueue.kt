package app.navigation

import android.os.Bundle
import androidx.navigation.fragment.FragmentNavigator
import app.dialog2.NavCommand
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Реализация очереди комманд
 */
class NavigationCommandQueue : NavigationHelper {

    /**
     * Очередь на команды, если первую еще не начали
     * выполнять
     */
    val pendingCommands = ArrayDeque<NavCommand>()

    /**
     * Текущая команда которая выполняется
     */
    var currentCommand: NavCommand? = null
        private set

    private val commands = MutableSharedFlow<NavCommand?>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    /**
     * Observable flow для подписки на command
     *
     * Emits each command as it becomes current, and null when the queue runs empty. Unlike a state
     * flow it emits a command equal to the previous one too (two Back in a row), and a new
     * collector gets the current one again.
     */
    val commandFlow: SharedFlow<NavCommand?> = commands.asSharedFlow()

    override fun navigate(
        action: Int,
        args: Bundle?,
        popUpToIds: Int?,
        isPopUpInclusive: Boolean,
        isGlobal: Boolean,
        extras: FragmentNavigator.Extras?
    ) {
        dispatch(
            NavCommand.To(
                action = action,
                args = args,
                popUpTo = popUpToIds,
                popUpInclusive = isPopUpInclusive,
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
        if (currentCommand == null) {
            setCurrent(command)
        } else {
            // The command waits here until dispatchNext takes it, oldest first.
            pendingCommands.addLast(command)
        }
    }

    /**
     * Makes the oldest waiting command current, or none when nothing waits.
     */
    fun dispatchNext() {
        setCurrent(pendingCommands.removeFirstOrNull())
    }

    private fun setCurrent(command: NavCommand?) {
        currentCommand = command
        commands.tryEmit(command)
    }
}
