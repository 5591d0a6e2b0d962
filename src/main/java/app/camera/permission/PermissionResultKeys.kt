package app.camera.permission

import app.dialog2.ResultKey

/** Positive answer of the camera rationale dialog. */
object CameraRationaleResultKey : ResultKey<Unit>("CameraRationalePermission")

/** Positive answer of the camera settings dialog. */
object CameraSettingsResultKey : ResultKey<Unit>("CameraSettingsPermission")

/** Positive answer of the media rationale dialog. */
object MediaRationaleResultKey : ResultKey<Unit>("MediaRationalePermission")

/** Positive answer of the media settings dialog. */
object MediaSettingsResultKey : ResultKey<Unit>("MediaSettingsPermission")
