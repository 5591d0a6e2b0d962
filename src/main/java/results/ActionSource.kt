package results

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Where the search screen was opened from; Parcelable because search arguments write it as a
 * parcelable.
 */
@Parcelize
enum class ActionSource : Parcelable {
    MAIN,
    SEARCH,
}
