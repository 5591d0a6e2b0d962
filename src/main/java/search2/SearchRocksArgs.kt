/*
 * Carries the search screen's arguments, an action source and an optional collection id, through a
 * Parcel. writeToParcel and the creator must use the same order: the source as a Parcelable first,
 * then the UUID as a Serializable. equals, hashCode and toString cover both fields, the way a data
 * class would.
 */
package search2

import android.os.Parcel
import android.os.Parcelable
import java.util.UUID
import results.ActionSource

class SearchRocksArgs(
    val source: ActionSource,
    val collectionLocalIdToAdd: UUID?
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(source, flags)
        out.writeSerializable(collectionLocalIdToAdd)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SearchRocksArgs> = SearchRocksArgsCreator()
    }

    class SearchRocksArgsCreator : Parcelable.Creator<SearchRocksArgs> {
        /**
         * Reads the fields back in write order; the non-null assertion throws if no source was
         * written, while a null UUID comes back as null.
         */
        override fun createFromParcel(parcel: Parcel) = SearchRocksArgs(
            parcel.readParcelable(SearchRocksArgs::class.java.classLoader)!!,
            parcel.readSerializable() as UUID?
        )

        override fun newArray(size: Int): Array<SearchRocksArgs?> = arrayOfNulls(size)
    }

    override fun toString(): String {
        return "SearchRocksArgs(source=$source, collectionLocalIdToAdd=$collectionLocalIdToAdd)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SearchRocksArgs) return false

        if (source != other.source) return false
        if (collectionLocalIdToAdd != other.collectionLocalIdToAdd) return false

        return true
    }

    override fun hashCode(): Int {
        var result = source.hashCode()
        result = 31 * result + (collectionLocalIdToAdd?.hashCode() ?: 0)
        return result
    }

}
