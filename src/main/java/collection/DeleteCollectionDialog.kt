package collection

import android.os.Parcel
import android.os.Parcelable
import app.dialog2.DialogArgs
import app.dialog2.UiText
import uitext.formatArgs
import rock.identifier.stone.gem.crystal.mineral.R

class DeleteCollectionDialog(val collectionName: String) : DialogArgs(
    titleText = formatArgs(R.string.rock_delete_collection_title, collectionName),
    messageText = UiText.TextRes(R.string.rock_delete_collection_message),
    yesText = UiText.TextRes(R.string.delete),
    noText = UiText.TextRes(R.string.cancel),
    confirmNavDirection = DeleteRockCollectionWarningDestination.instance,
    theme = R.style.ThemeOverlay_RockID_MaterialAlertDialog_Warning,
) {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only collectionName is written, because the constructor rebuilds all other dialog args from
     * it. createFromParcel must read exactly this one string.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(collectionName)
    }

    companion object CREATOR : Parcelable.Creator<DeleteCollectionDialog> {
        override fun createFromParcel(parcel: Parcel) = DeleteCollectionDialog(
            collectionName = parcel.readString()!!,
        )

        override fun newArray(size: Int): Array<out DeleteCollectionDialog?> {
            return arrayOfNulls(size)
        }
    }
}
