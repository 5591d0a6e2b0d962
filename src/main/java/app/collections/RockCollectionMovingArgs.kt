/*
 * Carries a collection's UUID and an item count through a Parcel, with writeToParcel and the
 * private Parcel constructor handling the fields in the same order.
 */
package app.collections

import android.os.Parcel
import android.os.Parcelable
import java.util.UUID

data class RockCollectionMovingArgs(
    val currentCollectionLocalId: UUID,
    val itemsCount: Int,
) : Parcelable {

    /**
     * Reads the UUID and then the count, mirroring writeToParcel.
     */
    private constructor(parcel: Parcel) : this(
        currentCollectionLocalId = parcel.readSerializable() as UUID,
        itemsCount = parcel.readInt(),
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeSerializable(currentCollectionLocalId)
        parcel.writeInt(itemsCount)
    }

    /**
     * Named CREATOR, the field the Parcelable framework looks up.
     */
    companion object CREATOR : Parcelable.Creator<RockCollectionMovingArgs> {
        override fun createFromParcel(parcel: Parcel) = RockCollectionMovingArgs(parcel)

        override fun newArray(i: Int): Array<RockCollectionMovingArgs?> = arrayOfNulls(i)
    }
}
