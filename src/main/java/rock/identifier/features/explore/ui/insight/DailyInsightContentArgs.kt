package rock.identifier.features.explore.ui.insight

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** What the daily insight screen shows: the content (a rock of the content repository) by id. */
@Parcelize
data class DailyInsightContentArgs(val contentId: String) : Parcelable
