package analytics8

/**
 * Rock page events: the page viewed (by where it was opened from) and adding the rock to a
 * collection.
 */
interface CollectionEvents {

    fun trackAddToCollection()

    fun trackViewScreen(mode: ViewMode)

    fun trackAddToCollectionDone(type: SaveTarget)

    enum class ViewMode {
        CAROUSEL,
        SNAP_HISTORY,
        COLLECTIONS,
        SIMILAR,
        SEARCH,
    }

    enum class SaveTarget {
        SAVED,
        CUSTOM_COLLECTION,
    }
}
