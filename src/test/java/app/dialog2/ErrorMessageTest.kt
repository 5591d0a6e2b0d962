/*
 * Opens the search screen, stops the backend and then types a query. The test waits for the
 * screen's ErrorDialogFragment and checks that its message is the no-internet text.
 */
package app.dialog2

import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.dialog.ErrorMessageDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import rock.identifier.app.StandInBackend
import rock.identifier.app.StandInBackendTest
import rock.identifier.app.awaitMain
import rock.identifier.app.openSearchScreen
import rock.identifier.stone.gem.crystal.mineral.R

/** The error dialog that a screen opens for a failed request, with the backend unreachable. */
@RunWith(RobolectricTestRunner::class)
class ErrorMessageTest : StandInBackendTest() {

    @Test
    fun searchWithTheBackendUnreachableSaysNoInternet() {
        // The search screen is the primary navigation fragment inside the fragment that
        // openSearchScreen returns, and the dialog is looked for in its child fragment manager.
        val screen = openSearchScreen().childFragmentManager.primaryNavigationFragment!!
        // The backend is stopped only after the screen is open, so only the search request meets
        // the unreachable backend.
        StandInBackend.stop()
        screen.requireView().findViewById<EditText>(R.id.searchInput)!!.setText("qu")

        // The dialog appears only after the failed request, so the test waits until the fragment
        // has a Dialog before it reads the message.
        awaitMain { (screen.childFragmentManager.findFragmentByTag("ErrorDialogFragment") as? ErrorMessageDialogFragment)?.dialog != null }
        val dialog = (screen.childFragmentManager.findFragmentByTag("ErrorDialogFragment") as ErrorMessageDialogFragment).dialog as AlertDialog
        assertEquals(screen.getString(R.string.error_no_internet_message), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }
}
