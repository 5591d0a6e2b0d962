package app.navigation

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.dialog2.NavCommand
import app.logging.Logger
import extensions.describeCommand
import extensions.executeActivityCommand
import extensions.handleNavigationCommand
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

/**
 * Fixes the setup order for subclasses and turns view model commands into navigation or activity
 * actions.
 */
abstract class BaseFragment<Vm : BaseNavigationViewModel>(
    @LayoutRes layoutId: Int
) : Fragment(layoutId) {

    abstract val viewModel: Vm

    /**
     * Runs in onCreate with 0 and before each navigation with its action id (exit transitions).
     */
    open fun setTheme(action: Int) {
    }

    open fun setupData() {
        // Collect the view model's commands while the view is at least started
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts when it returns, so
            // no command is handled while the view is stopped.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    observeEvents(viewModel)
                }
            }
        }
    }

    /**
     * Runs in onCreate (enter transitions).
     */
    open fun setupViewModel() {
    }

    open fun bindViews() {
    }

    open fun setupViews() {
        bindViews()
    }

    open fun setupListeners() {
    }

    /** Hook for screens that set up the system bars themselves. */
    open fun setupSystemBars() {
    }

    /** Hook for screens that react to a new bottom system-bar inset (pixels). */
    open fun onBottomInsetChanged(inset: Int) {
    }

    open fun setupBackPress() {
        // Tied to the view lifecycle, so the callback is removed with the view. Back presses go to
        // the view model instead of the default handling.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            handleBack()
        }
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is set up in onCreate, before any view exists. The theme starts with
        // action 0.
        setupViewModel()
        setTheme(0)
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Command collection starts before views are bound and listeners attached.
        setupData()
        setupViews()
        setupListeners()
        setupBackPress()
    }

    open fun handleBack() {
        viewModel.onBack()
    }

    suspend fun observeEvents(viewModel: BaseNavigationViewModel) {
        viewModel.queue.commandFlow.filterNotNull().collect { command ->
            if (command is NavCommand.NavAction) {
                handleCommand(command)
            } else if (command is NavCommand.AppCommand) {
                this@BaseFragment.requireActivity().executeActivityCommand(command)
            }
            // Called after every command, so the queue always advances by one.
            viewModel.dispatchNextCommand()
        }
    }

    open fun handleCommand(command: NavCommand.NavAction) {
        if (command is NavCommand.To)
            // The theme is switched before the navigation runs.
            setTheme(command.action)

        try {
            handleNavigationCommand(command = command)
        } catch (e: IllegalArgumentException) {
            Logger.broadcaster.error(describeCommand(command, resources), e)
        }
    }
}
