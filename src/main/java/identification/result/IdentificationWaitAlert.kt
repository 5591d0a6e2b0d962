/*
 * Defines the wait alert dialog and its Parcelable support. WAIT_ALERT is a shared instance built
 * from string resources, with RockIdentificationKeys.statusKey as its result key. Parceling does
 * not store the fields: writeToParcel writes one marker int, and the creator reads it back and
 * returns WAIT_ALERT, so any instance restores as that shared one.
 */
package identification.result

import android.os.Parcel
import android.os.Parcelable
import app.dialog2.DialogArgs
import app.dialog2.ResultKey
import app.dialog2.UiText
import identification.RockIdentificationKeys
import rock.identifier.stone.gem.crystal.mineral.R

class IdentificationWaitAlert(
    title: UiText,
    text: UiText.TextRes,
    positiveButton: UiText.TextRes,
    negativeButton: UiText.TextRes,
    resultKey: ResultKey<*>,
    iconRes: Int? = null,
) : DialogArgs(
    title,
    text,
    positiveButton,
    negativeButton,
    true,
    resultKey,
    iconRes
) {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Only a marker is written; title, text, buttons and key are not saved, which is why
        // restoring yields WAIT_ALERT.
        out.writeInt(1)
    }

    companion object {
        val WAIT_ALERT: IdentificationWaitAlert =
            IdentificationWaitAlert(
                title = UiText.TextRes(R.string.identification_wait_alert_title),
                text = UiText.TextRes(R.string.identification_wait_alert_message),
                positiveButton = UiText.TextRes(R.string.identification_wait_alert_button),
                negativeButton = UiText.TextRes(R.string.cancel),
                RockIdentificationKeys.statusKey
            )

        @JvmField
        val CREATOR = WaitAlertCreator()
    }

    class WaitAlertCreator : Parcelable.Creator<IdentificationWaitAlert> {
        override fun createFromParcel(parcel: Parcel): IdentificationWaitAlert {
            parcel.readInt() // marker written by writeToParcel
            // Reading the marker keeps the parcel position in step with what writeToParcel wrote.
            return WAIT_ALERT
        }

        override fun newArray(size: Int): Array<IdentificationWaitAlert?> {
            return arrayOfNulls(size)
        }
    }
}
