package navigation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Requests to open a main tab. One instance app-wide: a screen writes [state], the main screen
 * reads [actions] and resets the request to Open() once it is handled.
 */
class MainTabActionsInteractor {

    val state = MutableStateFlow<Navigation>(Navigation.Open())

    val actions: Flow<Navigation>
        get() = state
}
