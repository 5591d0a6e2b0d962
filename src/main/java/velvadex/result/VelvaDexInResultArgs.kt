/*
 * Carries the result screen's arguments and writes them to, and reads them back from, a Parcel by
 * hand.
 */
package velvadex.result

import android.os.Parcel
import android.os.Parcelable
import app.dialog2.ImageContent
import java.util.UUID

data class VelvaDexInResultArgs(
    val trackingId: Long,
    val serverObjectId: String,
    val collectionLocalIdToAdd: UUID?,
    val userImage: ImageContent,
    val fromHistory: Boolean,
    val position: Int
): Parcelable {

    /**
     * The order of writes is the contract: createFromParcel reads the same six values in the same
     * order, so changing one side alone shifts every later field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(trackingId)
        parcel.writeString(serverObjectId)
        parcel.writeSerializable(collectionLocalIdToAdd)
        parcel.writeParcelable(userImage, flags)
        // Stored as 1 or 0, and the reader treats any nonzero int as true.
        parcel.writeInt(if (fromHistory) 1 else 0)
        parcel.writeInt(position)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the platform finds it as the class's static CREATOR field when unparceling.
     */
    companion object CREATOR : Parcelable.Creator<VelvaDexInResultArgs> {
        override fun createFromParcel(parcel: Parcel): VelvaDexInResultArgs {
            return VelvaDexInResultArgs(
                trackingId = parcel.readLong(),
                serverObjectId = parcel.readString()!!,
                collectionLocalIdToAdd = parcel.readSerializable() as UUID?,
                userImage = parcel.readParcelable(VelvaDexInResultArgs::class.java.classLoader)!!,
                fromHistory = parcel.readInt() != 0,
                position = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<VelvaDexInResultArgs?> {
            return arrayOfNulls(size)
        }
    }
}
