/*
 * Lets the photo's origin, camera or gallery, travel in a Parcel by writing its constant's name
 * and rebuilding it with valueOf.
 */
package app.capture.ui

import android.os.Parcel
import android.os.Parcelable

/**
 * Where the photo to identify came from. Parcelled by name.
 */
enum class ImageSource : Parcelable {
    CAMERA,
    GALLERY;

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ImageSource> {
            // A null string fails at !!, and a name that matches no constant makes valueOf throw.
            override fun createFromParcel(source: Parcel): ImageSource = valueOf(source.readString()!!)

            override fun newArray(size: Int): Array<ImageSource?> = arrayOfNulls(size)
        }
    }
}
