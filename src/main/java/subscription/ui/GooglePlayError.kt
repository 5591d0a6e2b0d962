/*
 * Dialog arguments for a Google Play billing failure, built around one shared GOOGLE_PLAY_ERROR
 * instance with a title, text and an OK button. Parceling writes a single marker int, and
 * unparceling always returns that same instance.
 */
package subscription.ui

import android.os.Parcel
import android.os.Parcelable
import app.dialog2.DialogArgs
import app.dialog2.ResultKey
import app.dialog2.UiText
import app.dialog2.UiText.TextRes
import rock.identifier.stone.gem.crystal.mineral.R

class GooglePlayError(
    title: UiText,
    text: TextRes,
    positiveButton: TextRes,
    negativeButton: TextRes?,
    resultKey: ResultKey<*>?,
    icon: Int?,
    flags: Int
) : DialogArgs(title, text, positiveButton, negativeButton ?: UiText.Empty, resultKey = resultKey, iconRes = icon) {

    override fun describeContents(): Int =
        0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GooglePlayError> {

            // The int is read only to consume the marker; the instance returned never depends on
            // its value.
            override fun createFromParcel(parcel: Parcel): GooglePlayError =
                parcel.readInt().let { GOOGLE_PLAY_ERROR }

            override fun newArray(size: Int): Array<GooglePlayError?> =
                arrayOfNulls(size)
        }

        /**
         * Passing null for the negative button leaves only OK, because null becomes UiText.Empty.
         */
        val GOOGLE_PLAY_ERROR = GooglePlayError(
            TextRes(R.string.error_subscription_google_play_title),
            TextRes(R.string.error_subscription_google_play_text),
            TextRes(R.string.ok),
            null,
            null,
            null,
            120
        )
    }
}
