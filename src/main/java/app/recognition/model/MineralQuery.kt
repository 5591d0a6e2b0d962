package app.recognition.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One recognition, keyed by the time it started (epoch millis); also its tracking id.
 * -1 stands for "no recognition".
 */
@Parcelize
data class MineralQuery(val timestamp: Long) : Parcelable
