package app.analytics6

/**
 * Adding a rock to a collection from an identification result: the button and where it went.
 */
interface CollectionAnalytics {

    fun logAddToCollection()

    fun logAddToCollectionDone(type: Source)

    /**
     * SAVED is the built-in "saved" collection, USER one the user made.
     */
    enum class Source {
        SAVED,
        USER,
    }
}
