/*
 * Turns the stream of stored identification summaries into a dated list for the history screen,
 * and opens the camera or goes back on request. Each emission from the repository is filtered to
 * the last sixty days and grouped by calendar day. It is then flattened into a day header followed
 * by that day's identifications, with the newest days and newest items first. The result is shared
 * as a StateFlow that stays null until the first list is built. Opening the screen is reported to
 * analytics once per saved state.
 */
package rock.identifier.features.identification.ui.history

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import analytics7.SnapHistoryTracker
import app.dialog2.UiText
import app.history.MineralRepository
import app.navigation.BaseNavigationViewModel
import extensions.isSameDay
import extensions.shortDateFormat
import text.textOf
import app.ui.toImageContent
import java.util.Calendar
import java.util.Comparator
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import app.tags.toBirthTag
import app.tags.toZodiacTag
import rock.identifier.stone.gem.crystal.mineral.R
import results.CaptureRockNavigationCommandFactory
import results.CaptureRockSource

class RockIdentificationsHistoryViewModel(
    savedState: SavedStateHandle,
    recognitionHistoryRepository: MineralRepository,
    private val trackerRecognitionHistoryAnalyticEvents: SnapHistoryTracker,
    private val captureRockNavigation: CaptureRockNavigationCommandFactory,
) : BaseNavigationViewModel() {

    /**
     * Null means nothing has been built yet, while an empty list means no record falls in the
     * window. Collection starts with the first subscriber and then stays active for the view
     * model's scope.
     */
    val historyState: StateFlow<List<HistoryItemUi>?> =
        recognitionHistoryRepository.observeSummaries()
            .map { items ->
                val today = Calendar.getInstance()
                val yesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -1) }
                val monthAgo = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -60) } // roughly two months
                // The cutoff is midnight at the start of the day sixty days back, so a whole day
                // is either kept or dropped: at 15:00 on day D, border is 00:00 on D-60.
                val border = Calendar.getInstance()
                    .apply {
                        timeInMillis = monthAgo.timeInMillis
                        set(Calendar.HOUR_OF_DAY, 0)
                        set(Calendar.MINUTE, 0)
                        set(Calendar.SECOND, 0)
                        set(Calendar.MILLISECOND, 0)
                    }
                // The comparison is strict, so a record stamped exactly at the border midnight is
                // dropped.
                val recentItems = items.filter { it.date > border }
                // Records of the same calendar day share a key normalized to noon
                recentItems.groupBy {
                    val day = Calendar.getInstance()
                    val time = it.date
                    day.timeInMillis = time.timeInMillis
                    // For example, records at 08:10 and 21:45 on the same day both become 12:00 of
                    // that day and land in one group.
                    day.set(Calendar.HOUR_OF_DAY, 12)
                    day.set(Calendar.MINUTE, 0)
                    day.set(Calendar.SECOND, 0)
                    day.set(Calendar.MILLISECOND, 0)
                    day
                }
                    .toSortedMap(Comparator.reverseOrder())
                    .flatMap { (day, list) ->
                        buildList {
                            // Each group emits one header before its items. The header reads today
                            // or yesterday when the key's day matches, and otherwise shows the
                            // formatted short date.
                            add(
                                HistoryItemUi.Date(
                                    when {
                                        day.isSameDay(today) -> UiText.TextRes(R.string.identifications_history_date_today)
                                        day.isSameDay(yesterday) -> UiText.TextRes(R.string.identifications_history_date_yesterday)
                                        else -> shortDateFormat.value.format(day.time).textOf()
                                    }
                                )
                            )
                            // Within a day the newest record comes first, matching the reverse
                            // order of the day keys.
                            list.sortedByDescending { it.date }.forEach { item ->
                                val velvaDex = item.firstVelvaDex
                                // When firstVelvaDex is null, both tag lists end up empty.
                                HistoryItemUi.Identification(
                                    id = item.trackingId,
                                    name = velvaDex?.name.textOf(),
                                    category = velvaDex?.category.textOf(),
                                    zodiacTags = velvaDex?.zodiacTags?.map { toZodiacTag(it) } ?: emptyList(),
                                    birthTags = velvaDex?.birthTags?.map { toBirthTag(it) } ?: emptyList(),
                                    image = item.userImage.toImageContent()
                                ).let(::add)
                            }
                        }
                    }
            }.stateIn(viewModelScope, SharingStarted.Lazily, null)

    init {
        // A missing flag reads as null, so the event fires on first creation. The flag in saved
        // state keeps a recreated view model from sending it again.
        if (savedState.get<Boolean>("ViewHistoryScreen") != true) {
            savedState["ViewHistoryScreen"] = true
            trackerRecognitionHistoryAnalyticEvents.trackViewed()
        }
    }

    fun navigateBack() = goBack()

    /** The camera button: the camera screen for a new identification. */
    fun onTakePhotoClicked() = sendCommand(captureRockNavigation.create(CaptureRockSource.SNAP_HISTORY, null))

}
