/*
 * Carries the cropped and original image paths, the image source, an optional collection id and an
 * optional test error as a Parcelable. writeToParcel and ArgsCreator must handle the fields in the
 * same order, because the parcel holds them by position.
 */
package identification.result

import android.os.Parcel
import android.os.Parcelable
import app.capture.ui.ImageSource
import java.util.UUID

data class RockIdentificationArgs(
    val croppedImagePath: String,
    val originalImagePath: String,
    val source: ImageSource,
    val collectionLocalIdToAdd: UUID?,
    val testError: Throwable?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(croppedImagePath)
        out.writeString(originalImagePath)
        // ImageSource writes its own data, which ImageSource.CREATOR reads back at the matching
        // position.
        source.writeToParcel(out, flags)
        out.writeSerializable(collectionLocalIdToAdd)
        // The nullable UUID and Throwable go through Serializable, so a null is read back as null.
        out.writeSerializable(testError)
    }

    companion object {
        @JvmField
        val CREATOR = ArgsCreator()
    }

    class ArgsCreator : Parcelable.Creator<RockIdentificationArgs> {
        override fun createFromParcel(parcel: Parcel): RockIdentificationArgs {
            return RockIdentificationArgs(
                parcel.readString()!!,
                parcel.readString()!!,
                ImageSource.CREATOR.createFromParcel(parcel),
                parcel.readSerializable() as UUID?,
                parcel.readSerializable() as Throwable?
            )
        }

        override fun newArray(size: Int): Array<RockIdentificationArgs?> {
            return arrayOfNulls(size)
        }
    }
}
