package app.navigation

import android.app.Application
import app.dialog2.NavCommand
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The view model's command queue: one command at a time, oldest first, and a command equal to the
 * previous one still runs (two Back in a row).
 * Runs under Robolectric like the other tests, so the Android classes load in its sandbox.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NavigationCommandQueueTest {

    private class TestViewModel : BaseNavigationViewModel()

    @Test
    fun queuedCommandsRunOldestFirstAndEqualOnesBothRun() = runBlocking {
        val viewModel = TestViewModel()
        viewModel.goBack()
        viewModel.goBack()
        viewModel.sendCommand(NavCommand.CloseApp)
        viewModel.sendCommand(NavCommand.HideApp)

        val handled = mutableListOf<NavCommand>()
        val job = launch(Dispatchers.Unconfined) {
            viewModel.queue.commandFlow.filterNotNull().collect { command ->
                handled += command
                viewModel.dispatchNextCommand()
            }
        }
        // A command sent while the collector waits runs at once.
        viewModel.goBack()
        yield()
        job.cancel()

        assertEquals(
            listOf(NavCommand.Back, NavCommand.Back, NavCommand.CloseApp, NavCommand.HideApp, NavCommand.Back),
            handled,
        )
    }

    @Test
    fun commandWaitsUntilTheCurrentOneIsHandled() = runBlocking {
        val viewModel = TestViewModel()
        viewModel.sendCommand(NavCommand.CloseApp)
        viewModel.goBack()

        assertEquals(NavCommand.CloseApp, viewModel.queue.currentCommand)
        viewModel.dispatchNextCommand()
        assertEquals(NavCommand.Back, viewModel.queue.currentCommand)
        viewModel.dispatchNextCommand()
        assertEquals(null, viewModel.queue.currentCommand)
    }
}
