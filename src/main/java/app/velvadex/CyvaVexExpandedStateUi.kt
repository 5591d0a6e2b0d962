/*
 * Parcelable flags, all false by default, recording which of the five text sections are expanded,
 * so the state can be written to a Parcel.
 */
package app.velvadex

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CyvaVexExpandedStateUi(
    val description: Boolean = false,
    val history: Boolean = false,
    val occurrence: Boolean = false,
    val usages: Boolean = false,
    val interestingFacts: Boolean = false
): Parcelable
