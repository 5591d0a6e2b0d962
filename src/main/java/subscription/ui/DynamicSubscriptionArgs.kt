/*
 * Paywall launch arguments, holding the source mode and an optional event, parceled as two strings
 * in a fixed order.
 */
package subscription.ui

import android.os.Parcel
import android.os.Parcelable
import results.CaptureMode

data class DynamicSubscriptionArgs(
    val source: CaptureMode,
    val event: String?
) : Parcelable {

    override fun describeContents(): Int =
        0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The source is written by enum name and read back with valueOf. A name not in CaptureMode
        // throws IllegalArgumentException, and a null string fails on the non-null assertion.
        out.writeString(this.source.name)
        // The event is written second and may be null; createFromParcel must read in this same
        // order.
        out.writeString(this.event)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DynamicSubscriptionArgs> {
            override fun createFromParcel(parcel: Parcel): DynamicSubscriptionArgs =
                DynamicSubscriptionArgs(CaptureMode.valueOf(parcel.readString()!!), parcel.readString())

            override fun newArray(size: Int): Array<DynamicSubscriptionArgs?> =
                arrayOfNulls(size)
        }
    }
}
