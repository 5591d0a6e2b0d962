package app.main

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.dialog2.NavCommand
import app.logging.Logger
import app.navigation.describeCommand
import app.navigation.executeActivityCommand
import app.navigation.navigateTo
import kotlinx.coroutines.launch
import rock.identifier.app.view.activity.main.MainActivity

class NavigationCommandsCollector(private val activity: MainActivity) {

      /**
       * Both collectors start once the activity reaches CREATED and are cancelled when it drops
       * below that state.
       */
      suspend fun collectNavigationCommands() = activity.lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {

            launch {
                  activity.mainViewModel.queue.commands.collect { command ->
                        when (command) {
                              is NavCommand.NavigateTo -> {
                                    // Only IllegalArgumentException is caught and logged, so a bad
                                    // navigation request does not end the collection. Other
                                    // exceptions propagate.
                                    try {
                                          navigateTo(activity.navController, command)
                                    } catch (e: IllegalArgumentException) {
                                          Logger.forest.error(throwable = e, message = command.describeCommand(resources = activity.resources))
                                    }
                              }

                              is NavCommand.BackTo -> {
                                    activity.navController.n(command.destinationId, command.popUpInclusive)
                              }

                              is NavCommand.AppCommand -> executeActivityCommand(activity, command)
                        }

                        // Runs after every command type, including a navigation that failed and
                        // was logged.
                        activity.mainViewModel.dispatchNextCommand()
                  }
            }

            // A separate coroutine, so back-stack logging never delays command handling.
            launch {
                  activity.navController.i.collect { entries ->
                        // Labels of the destinations currently on the back stack
                        val backStack = entries.mapNotNull { entry -> entry.b.d }.joinToString(separator = " / ")
                        Logger.forest.apply {
                              setTag("NavBackStack")
                              i(backStack)
                        }
                  }
            }
      }
}
