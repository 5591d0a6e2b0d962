/*
 * Hosts the main screen: a bottom navigation bar driven by a nested NavHostFragment, plus a camera
 * button. While the view is started, the view model's tab flow moves the bar's selection, and
 * open-tab events reset the pending tab action before storing the new tab. A destination-change
 * listener is attached only between onStart and onStop. Window insets pad the bar's bottom edge.
 */
package rock.identifier.app.view.fragment.main

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import androidx.navigation.ui.setupWithNavController
import androidx.transition.Fade
import app.dialog2.NavCommand
import app.listener.FragmentLongClickListener
import app.listener.MainNavigationListener
import app.listener.MainViewModel
import app.navigation.BaseFragment
import app.transform.getInsetsFrom
import by.kirich1409.viewbindingdelegate.viewBinding
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.Navigation
import navigation.OpenTarget
import org.koin.androidx.viewmodel.ext.android.viewModel
import rock.identifier.app.databinding.FragmentMainBinding
import rock.identifier.stone.gem.crystal.mineral.R
import settings.ui.HapticsHost
import settings.ui.SettingsViewModel
import `in`.applyExitReenterTransitions
import `in`.dpToPx

class MainFragment : BaseFragment<MainViewModel>(R.layout.fragment_main), HapticsHost {
    override val viewModel: MainViewModel by viewModel()
    override val settingsViewModel: SettingsViewModel by viewModel()
    private val binding by viewBinding(FragmentMainBinding::bind)
    /**
     * Resolved on first use, so it must not be read before the child container holds the
     * NavHostFragment; the cast fails otherwise.
     */
    private val navController by lazy(LazyThreadSafetyMode.NONE) { (childFragmentManager.findFragmentById(R.id.localFragmentsContainer) as NavHostFragment).navController }
    private val navigationListener = MainNavigationListener(this)

    override fun handleCommand(command: NavCommand.NavAction) {
        super.handleCommand(command)
    }

    override fun onStart() {
        super.onStart()
        // Paired with the removal in onStop, so the listener is never registered twice and gets no
        // callbacks while stopped.
        navController.addOnDestinationChangedListener(navigationListener)
    }

    override fun onStop() {
        super.onStop()
        navController.removeOnDestinationChangedListener(navigationListener)
    }

    override fun setupData() {
        super.setupData()

        viewLifecycleOwner.lifecycleScope.launch {
            // Both collectors are cancelled when the view drops below STARTED and relaunched when
            // it is started again.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Keep the bottom bar in sync with the selected tab
                launch {
                    viewModel.tabStateFlow.collect { tab ->
                        if (binding.navigationView.selectedItemId != tab.id) {
                            binding.navigationView.selectedItemId = tab.id
                        }
                    }
                }

                // Reset the pending tab action and store the new selection
                launch {
                    // Null values mean no pending event and are dropped.
                    viewModel.openTabEvent.filterNotNull().collect { tab ->
                        viewModel.mainTabActionsInteractor.state.update { Navigation.Open(OpenTarget.LetMeChoose) }
                        viewModel.selectedTabState.update { tab }
                    }
                }
            }
        }
    }

    override fun setupViewModel() {
        enterTransition = Fade(Fade.IN)
    }

    override fun setTheme(action: Int) {
        applyExitReenterTransitions()
    }

    override fun setupBackPress() {
        // Back on the main screen is left to the activity, which closes the app.
    }

    override fun bindViews() {
        with(binding) {
            ViewCompat.setOnApplyWindowInsetsListener(root) { view, windowInsets ->
                val insets = view.getInsetsFrom(windowInsets)
                navigationView.updatePadding(bottom = insets.bottom)
                // Insets are returned unconsumed, so child views still receive them.
                windowInsets
            }
        }
    }

    override fun setupViews() {
        bindViews()

        with(binding) {
            navigationView.setupWithNavController(navController)

            // Replaces the selection listener installed by setupWithNavController
            navigationView.setOnItemSelectedListener { item ->
                NavigationUI.onNavDestinationSelected(item, navController)
            }

            val menu = navigationView.menu
            for (i in 0 until menu.size()) {
                // Each tab's view is found by its menu item id, so every tab gets the long-click
                // listener.
                navigationView.findViewById<View>(menu.getItem(i).itemId)!!.setOnLongClickListener(FragmentLongClickListener())
            }

            // Applies the current tab once up front, before the collectors in setupData start
            // reacting to changes.
            navigationView.selectedItemId = viewModel.tabStateFlow.value.id

            // Giving the camera button and the bar the same 24 dp elevation lifts both above other
            // children of the layout.
            val zOffset = 24.dpToPx
            cameraBtn.z = zOffset
            navigationView.z = zOffset

            cameraBtn.setOnClickListener { viewModel.onCameraClicked() }
        }
    }
}
