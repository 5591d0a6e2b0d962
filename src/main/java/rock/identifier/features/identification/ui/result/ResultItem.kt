/*
 * Pages of the result pager: one per recognized object, identified by its server object id, plus a
 * single no-matches page.
 */
package rock.identifier.features.identification.ui.result

import app.dialog2.ImageContent
import java.util.UUID

sealed class ResultItem {
    data class IdentifyObjectUi(
        val trackingId: Long,
        val serverObjectId: String,
        val collectionLocalIdToAdd: UUID?,
        val userImage: ImageContent,
        val fromHistory: Boolean
    ) : ResultItem()

    data object NoMatchesUi : ResultItem()
}
