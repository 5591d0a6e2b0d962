/*
 * Media rationale dialog arguments, parcelled as a singleton. writeToParcel puts a single marker
 * int, and the Creator reads it and returns the shared instance. Every unparcelled object is that
 * instance, with the media rationale strings and MediaRationaleResultKey, whatever arguments the
 * parcelled object was built with.
 */
package app.camera.permission

import android.os.Parcel
import android.os.Parcelable
import app.dialog2.ResultKey
import rock.identifier.stone.gem.crystal.mineral.R

class MediaRationalePermission(titleRes: Int, textRes: Int, fragmentResultKey: ResultKey<*>) :
    RationalePermission(titleRes, textRes, fragmentResultKey), Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Paired with the single readInt in Creator; both sides must stay in step.
        out.writeInt(1)
    }

    companion object {
        val instance: MediaRationalePermission = MediaRationalePermission(
            R.string.permission_access_rational_media_title,
            R.string.permission_access_rational_media_identify_text,
            MediaRationaleResultKey,
        )

        @JvmField
        val CREATOR = Creator()
    }

    class Creator : Parcelable.Creator<MediaRationalePermission> {
        override fun createFromParcel(source: Parcel): MediaRationalePermission {
            source.readInt()
            return instance
        }

        override fun newArray(size: Int): Array<MediaRationalePermission?> {
            return arrayOfNulls(size)
        }
    }
}
