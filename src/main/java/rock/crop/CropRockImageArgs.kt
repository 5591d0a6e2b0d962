/*
 * Carries the photo path, its capture source and an optional collection id to the crop screen, and
 * writes them into a Parcel and reads them back.
 */
package rock.crop

import android.os.Parcel
import android.os.Parcelable
import app.capture.ui.ImageSource
import java.util.UUID

data class CropRockImageArgs(
    val filePath: String,
    val source: ImageSource,
    val collectionLocalIdToAdd: UUID?
) : Parcelable {
    override fun describeContents() = 0

    /**
     * The write order here must match createFromParcel: path string, then source, then the UUID as
     * a serializable, which may be null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(filePath)
        source.writeToParcel(dest, flags)
        dest.writeSerializable(collectionLocalIdToAdd)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CropRockImageArgs> {
            // The path is asserted non-null, so a parcel without one fails here.
            override fun createFromParcel(source: Parcel) = CropRockImageArgs(
                source.readString()!!,
                ImageSource.CREATOR.createFromParcel(source),
                source.readSerializable() as UUID?
            )

            override fun newArray(size: Int) = arrayOfNulls<CropRockImageArgs>(size)
        }
    }

}
