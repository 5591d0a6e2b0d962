package rockoptions

import app.dialog2.ResultKey

/**
 * The add-rocks sheet's result: where the new rocks come from.
 */
object AddRockRequest {
    val COLLECTION: ResultKey<AddRockOption> = object : ResultKey<AddRockOption>("AddRockToCollection") {}
}

enum class AddRockOption {
    IDENTIFY,
    SEARCH,
}
