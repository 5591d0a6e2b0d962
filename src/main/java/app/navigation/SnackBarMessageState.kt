package app.navigation

import app.dialog2.SnackBarMessage
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import navigation.SnackBarMessageHost

/**
 * Общий стейт для показа снек бар сообщения
 */
class SnackBarMessageState : SnackBarMessageHost {

    private val messageState: MutableStateFlow<SnackBarMessage?> =
        MutableStateFlow(null)

    override val messageFlow: StateFlow<SnackBarMessage?> = messageState.asStateFlow()

    override fun showSnackBar(snackBarMessageUi: SnackBarMessage) {
        // StateFlow ignores a value equal to the current one, so an equal message shown twice
        // emits once.
        messageState.value =
            snackBarMessageUi
    }

    /** Drops the shown message, so the next one emits even when it equals it. */
    fun clear() {
        messageState.value = null
    }
}
