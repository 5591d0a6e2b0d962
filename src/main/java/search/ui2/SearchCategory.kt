/*
 * Parcels a category as its constant name and restores it with valueOf, so a parcel is readable
 * only while that name exists. All five constants share one icon and differ by their title string.
 */
package search.ui2

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import rock.identifier.stone.gem.crystal.mineral.R

/**
 * The popular groups the search screen lists, in this order (the group screen reads ZODIAC and
 * BIRTH_MONTH for its chips).
 */
enum class SearchCategory(@StringRes val titleRes: Int, @DrawableRes val iconRes: Int) : Parcelable {
    ZODIAC(R.string.popular_group_zodiac, R.drawable.img_popular_group),
    HEALING(R.string.popular_group_healing, R.drawable.img_popular_group),
    BIRTH_MONTH(R.string.popular_group_birth_month, R.drawable.img_popular_group),
    MAGICAL(R.string.popular_group_magical, R.drawable.img_popular_group),
    GEMS(R.string.popular_group_gems, R.drawable.img_popular_group);

    override fun describeContents(): Int = 0

    /**
     * Only the name is written; the resource ids come back from the constant itself.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SearchCategory> = object : Parcelable.Creator<SearchCategory> {
            // A null string fails on !!, and a name with no matching constant makes valueOf throw
            // IllegalArgumentException.
            override fun createFromParcel(parcel: Parcel): SearchCategory = valueOf(parcel.readString()!!)

            override fun newArray(size: Int): Array<SearchCategory?> = arrayOfNulls(size)
        }
    }
}
