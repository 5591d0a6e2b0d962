/*
 * Parcelable arguments for the capture screen: the capture source and an optional collection id.
 */
package app.capture.ui

import android.os.Parcelable
import java.util.UUID
import kotlinx.parcelize.Parcelize
import results.CaptureRockSource

@Parcelize
data class CaptureRockArgs(
    val source: CaptureRockSource,
    val collectionLocalIdToAdd: UUID?
): Parcelable
