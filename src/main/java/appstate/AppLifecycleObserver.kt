package appstate

import app.billing.connection.AppState
import kotlinx.coroutines.flow.StateFlow

/**
 * Whether the app's main screen is in the foreground.
 */
interface AppLifecycleObserver {
    val state: StateFlow<AppState>
}
