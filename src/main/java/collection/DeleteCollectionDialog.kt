/*
 * Describes the confirmation dialog for deleting a collection. The title is formatted with the
 * collection name, and the class implements Parcelable by hand.
 */
package collection

import android.os.Parcel
import android.os.Parcelable
import app.dialog2.DialogArgs
import app.dialog2.UiText
import `in`.formatArgs
import rock.identifier.stone.gem.crystal.mineral.R

class DeleteCollectionDialog(val collectionName: String) : DialogArgs(
    title = formatArgs(R.string.rock_delete_collection_title, collectionName),
    text = UiText.TextRes(R.string.rock_delete_collection_message),
    btnPositive = UiText.TextRes(R.string.delete),
    btnNegative = UiText.TextRes(R.string.cancel),
    resultKey = DeleteRockCollectionWarningDestination.instance,
) {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only collectionName is written. The text resources and result key are fixed in the
     * constructor, so createFromParcel rebuilds them from the name alone.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(collectionName)
    }

    companion object CREATOR : Parcelable.Creator<DeleteCollectionDialog> {
        /**
         * The !! throws if the parcel yields null. writeToParcel always writes the non-null name,
         * so a parcel it wrote reads back safely.
         */
        override fun createFromParcel(parcel: Parcel) = DeleteCollectionDialog(
            collectionName = parcel.readString()!!,
        )

        override fun newArray(size: Int): Array<out DeleteCollectionDialog?> {
            return arrayOfNulls(size)
        }
    }
}
