package collection.analytics

/**
 * Analytics events of the user's rock collections (implemented by CollectionAnalyticsTracker).
 */
interface CollectionAnalytics {

    fun onNewCollectionCreate()

    fun onEditCollectionButton(option: EditOption)

    fun onViewUserCollection()

    fun onAddRockButton(from: AddSource)

    fun onNewCollectionCreated()

    fun onOpenCollectionButton(type: CollectionType)

    enum class EditOption {
        RENAME,
        MOVE_TO,
        DELETE,
    }

    enum class AddSource {
        SEARCH,
        CAMERA,
    }

    /**
     * SAVED is the built-in collection of saved rocks, CUSTOM_COLLECTION one the user made.
     */
    enum class CollectionType {
        SAVED,
        CUSTOM_COLLECTION,
    }
}
