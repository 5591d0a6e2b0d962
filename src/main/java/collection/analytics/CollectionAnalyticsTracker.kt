/*
 * Maps user actions on collections to named events and sends them to the injected
 * AnalyticsTracker. Each method logs exactly one event. Three of them attach one string parameter,
 * chosen by an exhaustive when over an enum, so a new enum value fails compilation until it is
 * given a mapping. All event names and parameter values are constants in the companion object, and
 * they are the exact strings passed to logEvent.
 */
package collection.analytics

import analytics6.AnalyticsTracker

class CollectionAnalyticsTracker(
    private val analyticEventTracker: AnalyticsTracker
) : CollectionAnalytics {
    /**
     * This logs new_collection_create, a different event name from the new_collection_created
     * event logged by onNewCollectionCreated.
     */
    override fun onNewCollectionCreate() {
        analyticEventTracker.logEvent(TAG_CREATE_NEW_COLLECTION_BTN)
    }

    /**
     * For example, EditOption.MOVE_TO logs edit_collection_btn with type set to move_to.
     */
    override fun onEditCollectionButton(option: CollectionAnalytics.EditOption) {
        analyticEventTracker.logEvent(
            TAG_EDIT_COLLECTION_BTN,
            PARAM_TYPE to (when (option) {
                CollectionAnalytics.EditOption.RENAME -> OPTION_RENAME
                CollectionAnalytics.EditOption.MOVE_TO -> OPTION_MOVE_TO_COLLECTION
                CollectionAnalytics.EditOption.DELETE -> OPTION_DELETE
            })
        )

    }

    override fun onViewUserCollection() {
        analyticEventTracker.logEvent(TAG_VIEW_USER_COLLECTION)
    }

    /**
     * This uses the mode key rather than type. For example, AddSource.CAMERA logs add_rock_btn
     * with mode set to camera.
     */
    override fun onAddRockButton(from: CollectionAnalytics.AddSource) {
        analyticEventTracker.logEvent(
            TAG_ADD_ROCK_BTN,
            PARAM_MODE to (when (from) {
                CollectionAnalytics.AddSource.SEARCH -> ADD_OPTION_SEARCH
                CollectionAnalytics.AddSource.CAMERA -> ADD_OPTION_CAMERA
            })
        )
    }

    override fun onNewCollectionCreated() {
        analyticEventTracker.logEvent(TAG_NEW_COLLECTION_CREATED)
    }

    /**
     * This reuses the type key from the edit event with different values. For example, SAVED logs
     * open_collection_btn with type set to saved.
     */
    override fun onOpenCollectionButton(type: CollectionAnalytics.CollectionType) {
        analyticEventTracker.logEvent(
            TAG_OPEN_COLLECTION_BTN,
            PARAM_TYPE to when (type) {
                CollectionAnalytics.CollectionType.SAVED -> TYPE_SAVED
                CollectionAnalytics.CollectionType.CUSTOM_COLLECTION -> TYPE_CUSTOM_COLLECTION
            }
        )
    }

    companion object {
        private const val TAG_VIEW_USER_COLLECTION = "view_user_collection"
        private const val TAG_CREATE_NEW_COLLECTION_BTN = "new_collection_create"
        private const val TAG_NEW_COLLECTION_CREATED = "new_collection_created"
        private const val TAG_EDIT_COLLECTION_BTN = "edit_collection_btn"
        private const val TAG_ADD_ROCK_BTN = "add_rock_btn"
        private const val TAG_OPEN_COLLECTION_BTN = "open_collection_btn"

        // parameters
        private const val PARAM_TYPE = "type"
        /**
         * Parameter keys are shared across events, so the meaning of a value depends on which
         * event it is sent with.
         */
        private const val PARAM_MODE = "mode"

        // collection options
        private const val OPTION_RENAME = "rename"
        private const val OPTION_MOVE_TO_COLLECTION = "move_to"
        private const val OPTION_DELETE = "delete"

        // add options
        private const val ADD_OPTION_SEARCH = "search"
        private const val ADD_OPTION_CAMERA = "camera"

        // collection type
        private const val TYPE_SAVED = "saved"
        private const val TYPE_CUSTOM_COLLECTION = "custom_collection"
    }
}
