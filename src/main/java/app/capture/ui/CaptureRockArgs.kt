package app.capture.ui

import android.os.Parcelable
import java.util.UUID
import kotlinx.parcelize.Parcelize
import results.ResultSource

@Parcelize
data class CaptureRockArgs(
    val source: ResultSource,
    val collectionLocalIdToAdd: UUID?
): Parcelable
