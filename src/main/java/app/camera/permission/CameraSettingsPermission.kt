/*
 * Settings-prompt dialog arguments for the camera, parcelled as a singleton. Writing stores one
 * marker int, and reading consumes that int and hands back the companion instance. Any unparcelled
 * copy is therefore the camera settings dialog with CameraSettingsResultKey, regardless of the
 * constructor values of the object written.
 */
package app.camera.permission

import android.os.Parcel
import android.os.Parcelable
import app.dialog2.ResultKey
import rock.identifier.stone.gem.crystal.mineral.R

class CameraSettingsPermission(titleRes: Int, textRes: Int, nResultKey: ResultKey<*>) :
    SettingsPermission(titleRes, textRes, nResultKey), Parcelable {
    companion object {
        val instance: CameraSettingsPermission = CameraSettingsPermission(
            R.string.permission_access_settings_camera_title,
            R.string.permission_access_settings_camera_identify_text,
            CameraSettingsResultKey,
        )

        @JvmField
        val CREATOR = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class Creator : Parcelable.Creator<CameraSettingsPermission> {
        override fun createFromParcel(parcel: Parcel): CameraSettingsPermission {
            // Consumes the marker written by writeToParcel; its value is ignored.
            parcel.readInt()
            return instance
        }

        override fun newArray(size: Int): Array<CameraSettingsPermission?> {
            return arrayOfNulls(size)
        }
    }
}
