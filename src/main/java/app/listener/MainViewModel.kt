/*
 * Holds main-screen state and actions. The selected tab lives in the saved state and
 * MainNavigationListener writes it, while openTabEvent turns interactor Navigation.Open actions
 * into tab requests and logs each one. Creation runs a one-time step guarded by a saved-state
 * flag, and the camera button sends a capture command.
 */
package app.listener

import analytics2.MainTabsAnalyticEvents
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.data.AppLaunchRepository
import app.navigation.BaseNavigationViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import navigation.MainTabActionsInteractor
import navigation.Navigation
import navigation.OpenTarget
import `in`.SavedStateMutableState
import results.CaptureRockNavigationCommandFactory
import results.CaptureRockSource
import session2.ServiceController

class MainViewModel(
    savedState: SavedStateHandle,
    val mainTabActionsInteractor: MainTabActionsInteractor,
    private val appLaunchRepository: AppLaunchRepository,
    private val rateUsInteractor: ServiceController,
    val trackerMainTabsAnalyticEvents: MainTabsAnalyticEvents,
    private val captureRockNavigationCommandFactory: CaptureRockNavigationCommandFactory,
) : BaseNavigationViewModel() {
    /**
     * Stored in savedState under KeySelectedTab and starts at HOME.
     */
    val selectedTabState: MutableStateFlow<Tab> = SavedStateMutableState(
        savedStateHandle = savedState,
        key = KeySelectedTab,
        init = Tab.HOME,
    )
    /**
     * Read-only view of the same flow, for observers that must not change the tab.
     */
    val tabStateFlow: StateFlow<Tab> = selectedTabState.asStateFlow()

    /**
     * LetMeChoose maps to null. The else branch also covers that null, so no event is logged for
     * it and the state becomes null.
     */
    val openTabEvent: StateFlow<Tab?> = mainTabActionsInteractor.actions
        .tabAction()
        .onEach { tab ->
            when (tab) {
                Tab.HOME -> MainTabsAnalyticEvents.MainTab.HOME
                Tab.MY_ROCKS -> MainTabsAnalyticEvents.MainTab.MY_ROCKS
                else -> null
            }?.let {
                trackerMainTabsAnalyticEvents.onTabSelected(it)
            }
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    init {
        // Only on the first creation for this saved state
        if (savedState.get<Boolean>(KeyViewMain) != true) {
            savedState[KeyViewMain] = true
            rateUsInteractor.release()
            viewModelScope.launch {
                // The main-screen-shown event is logged only when the repository reports this as
                // the first main view.
                if (appLaunchRepository.isFirstMainView()) {
                    trackerMainTabsAnalyticEvents.onMainScreenShown()
                }
            }
        }
    }

    /**
     * The camera button of the main screen opens the capture screen.
     */
    fun onCameraClicked() = sendCommand(captureRockNavigationCommandFactory.create(CaptureRockSource.TAB))

    /**
     * Ignores every action that is not Navigation.Open, and maps each open target to a tab or to
     * null.
     */
    private fun Flow<*>.tabAction(): Flow<Tab?> =
        filterIsInstance<Navigation.Open>().map { action ->
            when (action.target) {
                OpenTarget.LetMeChoose -> null
                OpenTarget.Home -> Tab.HOME
                OpenTarget.UserRockList -> Tab.MY_ROCKS
            }
        }
}

private const val KeySelectedTab = "MAIN_SELECTED_TAB"
private const val KeyViewMain = "VIEW_MAIN"
