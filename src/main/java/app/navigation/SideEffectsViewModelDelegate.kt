package app.navigation

import app.dialog2.SnackBarMessage
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Holds the one snackbar message a screen shows next; the screen sets it back to null once shown.
 */
class SideEffectsViewModelDelegate {

    val mutableEffects = MutableStateFlow<SnackBarMessage?>(null)

    val effects: StateFlow<SnackBarMessage?> = mutableEffects

    fun post(message: SnackBarMessage) {
        mutableEffects.value = message
    }

    fun sendMessage(message: SnackBarMessage) = post(message)
}
