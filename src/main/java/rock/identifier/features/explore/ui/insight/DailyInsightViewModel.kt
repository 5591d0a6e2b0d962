/*
 * Loads one content by the id read from the arguments bundle and publishes it through a state flow
 * that starts at Loading. The init block runs a single load in the view model scope. A failed
 * fetch becomes Error, and a fetched one is mapped by content(), which makes a second repository
 * call for the similar rocks. Screen navigation goes out through the base class's command channel.
 */
package rock.identifier.features.explore.ui.insight

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.lifecycle.viewModelScope
import analytics.ExploreAnalytics
import app.dialog2.ImageSource
import app.dialog2.NavCommand
import app.navigation.BaseNavigationViewModel
import app.velvadex.repository.VelvaDexRepository
import jalratec.Gemology
import jalratec.RockObjectInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import model.ExploreItem

/**
 * The daily insight of one content (a rock's profile from the content repository): its name,
 * image and texts, then "explore more": the rock's full profile and its similar rocks as trending
 * tags, each opening its own insight.
 */
class DailyInsightViewModel(
    arguments: Bundle,
    private val repository: VelvaDexRepository,
    val analytics: ExploreAnalytics,
    val directions: ExploreDirections,
) : BaseNavigationViewModel() {

    /**
     * requireNotNull fails construction when the bundle has nothing under this key.
     */
    private val args = requireNotNull(
        BundleCompat.getParcelable(arguments, "DailyInsightContentArgs", DailyInsightContentArgs::class.java)
    )

    private val state = MutableStateFlow<DailyInsightState>(DailyInsightState.Loading)
    /**
     * Read-only view; only this class writes state.
     */
    val uiState: StateFlow<DailyInsightState> = state

    init {
        viewModelScope.launch {
            // One load per view model instance, and state stays Loading until fold returns.
            state.value = repository.getVelvaDex(args.contentId).fold(
                onSuccess = { content(it) },
                onFailure = { DailyInsightState.Error(it) },
            )
        }
    }

    private suspend fun content(info: RockObjectInfo): DailyInsightState.Content {
        val title = info.name.orEmpty()
        // GemTraits gives description, then history, then interesting facts, skipping a null
        // description or history; Description gives each item's non-null text; no content gives no
        // paragraphs.
        val texts = when (val gemology = info.content) {
            is Gemology.GemTraits ->
                listOfNotNull(gemology.description, gemology.history) + gemology.interestingFacts.orEmpty()
            is Gemology.Description -> gemology.items.orEmpty().mapNotNull { it.text }
            null -> emptyList()
        }
        // Only GemTraits carries similar ids, and a failed lookup gives no tags instead of an
        // Error state.
        val similarIds = (info.content as? Gemology.GemTraits)?.similarIds.orEmpty()
        // Similar rocks the repository can't give are left out of the tags.
        val similar = repository.getShortVelvaDex(similarIds).getOrDefault(emptyList())
        // The list always starts with the header and a link to this rock's own profile, so two
        // similar rocks give four items.
        val linked = listOf(ExploreItem.Header, ExploreItem.Content(ExploreItem.ContentType.ROCK, info.serverObjectId, title)) +
            similar.map { ExploreItem.TrendingTag(it.serverObjectId, it.name.orEmpty()) }
        return DailyInsightState.Content(
            title = title,
            imageUrl = info.image?.let { ImageSource.Remote(it).largeUrl() },
            items = texts,
            linkedContent = linked,
        )
    }

    fun navigateTo(command: NavCommand) = sendCommand(command)
}
