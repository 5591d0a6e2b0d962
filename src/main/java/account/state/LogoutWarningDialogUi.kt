/*
 * Defines a logout confirmation dialog whose only instance is LOGOUT_WARNING, with OK and Cancel
 * buttons and results delivered under LogoutResultKey. Parceling writes no fields, and CREATOR
 * always returns that shared instance, so a dialog built with other arguments would come back as
 * LOGOUT_WARNING after restore.
 */
package account.state

import account.LogoutResultKey
import android.os.Parcel
import android.os.Parcelable
import app.dialog2.DialogArgs
import app.dialog2.ResultKey
import app.dialog2.UiText
import rock.identifier.stone.gem.crystal.mineral.R

class LogoutWarningDialogUi(
    title: UiText,
    text: UiText.TextRes,
    positiveButton: UiText.TextRes,
    negativeButton: UiText.TextRes,
    resultKey: ResultKey<*>?,
    iconRes: Int?,
) : DialogArgs(
    title = title,
    text = text,
    btnPositive = positiveButton,
    btnNegative = negativeButton,
    resultKey = resultKey,
    iconRes = iconRes
) {
    /**
     * The dialog holds no file descriptors, so zero is returned.
     */
    override fun describeContents(): Int = 0

    // Only a marker is written; the dialog is always restored as LOGOUT_WARNING
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    companion object {
        /**
         * This is the single shared instance. It has no icon, and createFromParcel returns it
         * rather than building a copy.
         */
        val LOGOUT_WARNING = LogoutWarningDialogUi(
            title = UiText.TextRes(resId = R.string.account_logout_warning_title),
            text = UiText.TextRes(resId = R.string.account_logout_warning_message),
            positiveButton = UiText.TextRes(resId = R.string.ok),
            negativeButton = UiText.TextRes(resId = R.string.cancel),
            resultKey = LogoutResultKey,
            iconRes = null
        )

        @JvmField
        val CREATOR: Parcelable.Creator<LogoutWarningDialogUi> = object : Parcelable.Creator<LogoutWarningDialogUi> {
            override fun createFromParcel(parcel: Parcel): LogoutWarningDialogUi {
                // The marker is read so that the parcel position matches what writeToParcel wrote.
                // Its value is ignored.
                parcel.readInt()
                return LOGOUT_WARNING
            }

            // Returns an array of nulls sized for the caller, as the Parcelable contract expects.
            override fun newArray(size: Int): Array<LogoutWarningDialogUi?> {
                return arrayOfNulls(size)
            }
        }
    }
}
