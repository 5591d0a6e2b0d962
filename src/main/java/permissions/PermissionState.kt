package permissions

/**
 * Camera access as the capture screen shows it.
 */
sealed class PermissionState {
    /** Granted, but the camera is switched off by the system (sensor privacy). */
    data object Blocked : PermissionState()

    data object NoPermission : PermissionState()

    data object Granted : PermissionState()
}
