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
import app.extensions.describeCommand
import app.extensions.executeActivityCommand
import app.extensions.handleNavigationCommand
import app.logging.Logger
import kotlinx.coroutines.launch

/**
 * Fixes the setup order for subclasses and turns view model commands into navigation or activity
 * actions.
 */
abstract class BaseFragment<Vm : BaseNavigationViewModel>(
    @LayoutRes layoutId: Int
) : Fragment(layoutId) {

    abstract val viewModel: Vm

    abstract fun setTheme(action: Int)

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

    abstract fun setupViewModel()

    abstract fun bindViews()

    open fun setupViews() {
        bindViews()
    }

    open fun setupListeners() {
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

    fun handleBack() {
        viewModel.onBack()
    }

    suspend fun observeEvents(viewModel: BaseNavigationViewModel) {
        viewModel.queue.commands.collect { command ->
            if (command is NavCommand.NavAction) {
                handleCommand(command)
            } else if (command is NavCommand.AppCommand) {
                executeActivityCommand(this@BaseFragment.requireActivity(), command)
            }
            // Called after every command, including those of neither type, so the queue always
            // advances by one.
            viewModel.dispatchNextCommand()
        }
    }

    open fun handleCommand(command: NavCommand.NavAction) {
        if (command is NavCommand.NavigateTo)
            // The theme is switched before the navigation runs.
            setTheme(command.action)

        try {
            handleNavigationCommand(command = command)
        } catch (e: IllegalArgumentException) {
            Logger.error(message = command.describeCommand(resources), throwable = e)
        }
    }
}
