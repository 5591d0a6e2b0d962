/*
 * Applies the navigation commands queued in MainViewModel to the NavController or the activity,
 * one at a time, and logs the back stack whenever it changes. Both collectors are children of
 * repeatOnLifecycle(CREATED), so they are cancelled when the activity is destroyed.
 */
package app.main

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.dialog2.NavCommand
import app.logging.Logger
import extensions.describeCommand
import extensions.executeActivityCommand
import extensions.navigateTo
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import rock.identifier.app.view.activity.main.MainActivity

class NavigationCommandsCollector(private val activity: MainActivity) {

      /**
       * Suspends until the activity's lifecycle is destroyed, so the calling coroutine stays here
       * for that whole time.
       */
      suspend fun collectNavigationCommands() = activity.lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {

            launch {
                  activity.mainViewModel.queue.commandFlow.filterNotNull().collect { command ->
                        when (command) {
                              is NavCommand.To -> {
                                    // An IllegalArgumentException from navigation is logged with a
                                    // description of the command instead of crashing, and the
                                    // queue still advances below.
                                    try {
                                          activity.navController.navigateTo(command)
                                    } catch (e: IllegalArgumentException) {
                                          Logger.broadcaster.error(describeCommand(command, activity.resources), e)
                                    }
                              }

                              is NavCommand.BackTo -> {
                                    // The Boolean result is ignored: if the destination is not on
                                    // the back stack, nothing is popped and the queue still
                                    // advances.
                                    activity.navController.popBackStack(command.destinationId, command.popUpInclusive)
                              }

                              is NavCommand.AppCommand -> activity.executeActivityCommand(command)

                              else -> {}
                        }

                        // This line is also reached after unmatched command types and caught
                        // navigation failures, so the next command is requested once the current
                        // one is done.
                        activity.mainViewModel.dispatchNextCommand()
                  }
            }

            launch {
                  activity.navController.currentBackStack.collect { entries ->
                        // Labels of the destinations currently on the back stack
                        val backStack = entries.mapNotNull { entry -> entry.destination.label }.joinToString(separator = " / ")
                        Logger.broadcaster.apply {
                              setTag("NavBackStack")
                              info(backStack)
                        }
                  }
            }
      }
}
