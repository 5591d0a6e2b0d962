package app.billing

import android.os.Parcelable

/** Turns a banner page's data into JSON text and back; travels in the banner's arguments. */
interface StateSerializer<T> : Parcelable {
    fun serialize(data: T): String
    fun deserialize(json: String): T
}
