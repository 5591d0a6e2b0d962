package rock.identifier.features.explore.ui.insight

import model.ExploreItem

/** The daily insight screen: loading, failed, or its content with the linked content below. */
sealed interface DailyInsightState {

    data object Loading : DailyInsightState

    data class Error(val error: Throwable) : DailyInsightState

    /** [items] are the text paragraphs; [linkedContent] the "explore more" list. */
    data class Content(
        val title: String,
        val imageUrl: String?,
        val items: List<String>,
        val linkedContent: List<ExploreItem>,
    ) : DailyInsightState
}
