/*
 * A no-argument function object that, when invoked, sends a command through the fragment's
 * permissionsViewModel to open the app details settings screen.
 */
package app.camera.permission

import app.camera2.BaseCameraFragment
import app.dialog2.NavCommand
import app.dialog2.NavigationDestination

class PermissionActionDispatcher(private val viewModel: BaseCameraFragment<*>) : () -> Unit {

    override fun invoke() {
        viewModel.permissionsViewModel.sendCommand(NavCommand.OpenDeviceSettings(NavigationDestination.AppDetails.instance))
    }

}
