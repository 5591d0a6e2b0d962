/*
 * Camera rationale dialog arguments, parcelled as a singleton. writeToParcel stores only a marker
 * int, and the Creator reads that int back and returns the shared instance. A parcel round trip
 * therefore always yields the camera rationale strings and CameraRationaleResultKey, whatever
 * values the written object was built with.
 */
package app.camera.permission

import android.os.Parcel
import android.os.Parcelable
import app.dialog2.ResultKey
import rock.identifier.stone.gem.crystal.mineral.R

class CameraRationalePermission(titleRes: Int, textRes: Int, fragmentResultKey: ResultKey<*>) :
    RationalePermission(titleRes, textRes, fragmentResultKey), Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The Creator must read exactly this one int back, or the parcel position drifts for
        // whatever follows.
        out.writeInt(1)
    }

    companion object {
        val instance: CameraRationalePermission = CameraRationalePermission(
            R.string.permission_access_rational_camera_title,
            R.string.permission_access_rational_camera_identify_text,
            CameraRationaleResultKey,
        )

        @JvmField
        val CREATOR = Creator()
    }

    class Creator : Parcelable.Creator<CameraRationalePermission> {
        override fun createFromParcel(source: Parcel): CameraRationalePermission {
            source.readInt()
            return instance
        }

        override fun newArray(size: Int): Array<CameraRationalePermission?> {
            return arrayOfNulls(size)
        }
    }
}
