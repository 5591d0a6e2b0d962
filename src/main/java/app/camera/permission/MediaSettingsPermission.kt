/*
 * Media settings-prompt dialog arguments, parcelled as a singleton. Only a marker int is written,
 * and reading it back returns the companion instance. An unparcelled copy is always the media
 * settings dialog keyed by MediaSettingsResultKey, no matter which constructor values the written
 * object carried.
 */
package app.camera.permission

import android.os.Parcel
import android.os.Parcelable
import app.dialog2.ResultKey
import rock.identifier.stone.gem.crystal.mineral.R

class MediaSettingsPermission(titleRes: Int, textRes: Int, nResultKey: ResultKey<*>) :
    SettingsPermission(titleRes, textRes, nResultKey), Parcelable {
    companion object {
        val instance: MediaSettingsPermission = MediaSettingsPermission(
            R.string.permission_access_settings_media_title,
            R.string.permission_access_settings_media_identify_text,
            MediaSettingsResultKey,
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

    class Creator : Parcelable.Creator<MediaSettingsPermission> {
        override fun createFromParcel(parcel: Parcel): MediaSettingsPermission {
            // Reads and discards the marker so the parcel position matches what writeToParcel
            // wrote.
            parcel.readInt()
            return instance
        }

        override fun newArray(size: Int): Array<MediaSettingsPermission?> {
            return arrayOfNulls(size)
        }
    }
}
