/*
 * Carries the search category, the action source and an optional collection id to the
 * popular-group screen, packed into a Parcel by hand. writeToParcel and PopularGroupArgsCreator
 * must keep the same field order: group, then source, then the UUID.
 */
package search.popular.group

import android.os.Parcel
import android.os.Parcelable
import java.util.UUID
import results.ActionSource
import search.ui2.SearchCategory

data class PopularGroupArgs(
    val group: SearchCategory,
    val source: ActionSource,
    val collectionLocalIdToAdd: UUID?,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The group is written without a null marker, so it is read back directly through
        // SearchCategory.CREATOR.
        group.writeToParcel(parcel, flags)
        parcel.writeParcelable(source, flags)
        // The id may be null, and the reader casts it back to UUID?.
        parcel.writeSerializable(collectionLocalIdToAdd)
    }

    override fun describeContents(): Int = 0

    override fun toString(): String =
        "RocksPopularGroupArgs(group=$group, source=$source, collectionLocalIdToAdd=$collectionLocalIdToAdd)"

    class PopularGroupArgsCreator : Parcelable.Creator<PopularGroupArgs> {

        /**
         * The source is asserted non-null on read, matching its non-null property.
         */
        override fun createFromParcel(parcel: Parcel) = PopularGroupArgs(
            SearchCategory.CREATOR.createFromParcel(parcel),
            parcel.readParcelable(PopularGroupArgs::class.java.classLoader)!!,
            parcel.readSerializable() as UUID?
        )

        override fun newArray(size: Int): Array<PopularGroupArgs?> = arrayOfNulls(size)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PopularGroupArgs> = PopularGroupArgsCreator()
    }
}
