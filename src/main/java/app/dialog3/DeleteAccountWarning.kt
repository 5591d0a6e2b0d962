/*
 * Holds the arguments of the delete-account warning dialog as one prebuilt instance: fixed title
 * and message strings, OK and Cancel buttons, no icon, and DeleteAccountWarningDialog's result
 * key. Any instance, even one built with other arguments, comes back from a parcel as that shared
 * instance.
 */
package app.dialog3

import android.os.Parcel
import android.os.Parcelable
import app.dialog2.DialogArgs
import app.dialog2.ResultKey
import app.dialog2.UiText
import app.dialog2.UiText.TextRes
import rock.identifier.stone.gem.crystal.mineral.R

class DeleteAccountWarning(
    title: UiText,
    text: TextRes,
    positiveButton: TextRes,
    negativeButton: TextRes,
    resultKey: ResultKey<*>?,
    iconRes: Int?,
) : DialogArgs(
    title = title,
    text = text,
    btnPositive = positiveButton,
    btnNegative = negativeButton,
    resultKey = resultKey,
    iconRes = iconRes,
) {

    override fun describeContents(): Int = 0

    // Only a marker is written; the creator always hands back the shared instance.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    companion object {
        @JvmField
        val DELETE_ACCOUNT_WARNING = DeleteAccountWarning(
            title = TextRes(R.string.profile_edit_delete_account_warning_title),
            text = TextRes(R.string.profile_edit_delete_account_warning_message),
            positiveButton = TextRes(R.string.ok),
            negativeButton = TextRes(R.string.cancel),
            resultKey = DeleteAccountWarningDialog.DELETE_ACCOUNT_WARNING,
            iconRes = null,
        )

        @JvmField
        val CREATOR = object : Parcelable.Creator<DeleteAccountWarning> {
            override fun createFromParcel(parcel: Parcel): DeleteAccountWarning {
                // The marker is read so the parcel's position matches what writeToParcel wrote;
                // its value is ignored.
                parcel.readInt()
                return DELETE_ACCOUNT_WARNING
            }

            override fun newArray(size: Int): Array<DeleteAccountWarning?> {
                return arrayOfNulls(size)
            }
        }
    }
}
