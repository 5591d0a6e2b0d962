package model

/** A row of the explore lists: a header, a content to open, or a trending tag. */
sealed interface ExploreItem {

    /** The kinds of content an explore item opens. */
    enum class ContentType { ROCK }

    data class Content(val type: ContentType, val id: String, val title: String) : ExploreItem

    /** Opens the daily insight of [contentId]. */
    data class TrendingTag(val contentId: String, val name: String) : ExploreItem

    data object Header : ExploreItem
}
