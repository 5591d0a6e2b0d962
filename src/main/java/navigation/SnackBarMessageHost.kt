package navigation

import app.dialog2.SnackBarMessage
import kotlinx.coroutines.flow.StateFlow

/**
 * A view model part that shows snackbar messages; view models take it by delegation to
 * app.navigation.SnackBarMessageState.
 */
interface SnackBarMessageHost {

    val messageFlow: StateFlow<SnackBarMessage?>

    fun showSnackBar(snackBarMessageUi: SnackBarMessage)
}
