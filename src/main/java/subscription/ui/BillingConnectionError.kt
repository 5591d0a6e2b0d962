/*
 * Dialog arguments for a billing connection failure, built around one shared CONNECTION_ERROR
 * instance with title, message, retry and cancel texts, answering under BillingConnectionErrorKey.
 * Parceling writes only a marker int; unparceling reads it back and returns that same instance, so
 * a restored dialog always shows the connection texts.
 */
package subscription.ui

import android.os.Parcel
import android.os.Parcelable
import app.dialog2.DialogArgs
import app.dialog2.ResultKey
import app.dialog2.UiText
import app.dialog2.UiText.TextRes
import rock.identifier.stone.gem.crystal.mineral.R

class BillingConnectionError(
    title: UiText,
    text: TextRes,
    positiveButton: TextRes,
    negativeButton: TextRes?,
    resultKey: ResultKey<*>,
    icon: Int?,
    flags: Int
) :
    DialogArgs(title, text, positiveButton, negativeButton ?: UiText.Empty, resultKey = resultKey, iconRes = icon) {

    override fun describeContents(): Int =
        0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The marker is the whole payload, so createFromParcel must read exactly one int to keep
        // the parcel aligned.
        out.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BillingConnectionError> {

            override fun createFromParcel(parcel: Parcel): BillingConnectionError =
                parcel.readInt().let { CONNECTION_ERROR }

            override fun newArray(size: Int): Array<BillingConnectionError?> =
                arrayOfNulls(size)
        }

        /**
         * CREATOR refers to this value only when unparceling, which happens after the companion
         * has finished initialising.
         */
        val CONNECTION_ERROR = BillingConnectionError(
            TextRes(R.string.billing_error_connection_title),
            TextRes(R.string.billing_error_connection_message),
            TextRes(R.string.billing_error_connection_try_button),
            TextRes(R.string.cancel),
            BillingConnectionErrorKey.KEY,
            null,
            80
        )
    }
}
