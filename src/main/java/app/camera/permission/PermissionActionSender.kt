/*
 * Callable with no arguments. Each call sends, via the fragment's permissionsViewModel, a command
 * opening the app details device settings.
 */
package app.camera.permission

import app.camera2.BaseCameraFragment
import app.dialog2.NavCommand
import app.dialog2.NavigationDestination

class PermissionActionSender(private val viewModel: BaseCameraFragment<*>) : () -> Unit {

    override fun invoke() {
        viewModel.permissionsViewModel.sendCommand(NavCommand.OpenDeviceSettings(NavigationDestination.AppDetails.instance))
    }

}
