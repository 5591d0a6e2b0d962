package collectionoptions

import app.dialog2.ResultKey

/**
 * The collection options sheet's result: the option picked.
 */
object RockCollectionOptionsRequest : ResultKey<RockCollectionOption>("RockCollectionOptions")

enum class RockCollectionOption {
    EDIT_NAME,
    MOVE_ROCKS,
    DELETE,
}
