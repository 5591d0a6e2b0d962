package app.navigation

import app.dialog2.SnackBarMessage
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Общий стейт для показа снек бар сообщения
 */
class SnackBarMessageState {

    private val messageState: MutableStateFlow<SnackBarMessage?> =
        MutableStateFlow(null)

    val messageFlow = messageState.asStateFlow()

    fun showSnackBar(snackBarMessageUi: SnackBarMessage) {
        // StateFlow ignores a value equal to the current one, so an equal message shown twice
        // emits once.
        messageState.value =
            snackBarMessageUi
    }
}
