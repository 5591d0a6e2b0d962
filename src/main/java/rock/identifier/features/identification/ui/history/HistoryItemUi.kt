/*
 * Models the two kinds of rows in the history list. The adapter switches on these subtypes to
 * choose view types and to compare rows for diffing.
 */
package rock.identifier.features.identification.ui.history

import app.tags.BirthTag
import app.tags.ZodiacTag
import app.dialog2.ImageContent
import app.dialog2.UiText

sealed class HistoryItemUi {

    /**
     * The adapter uses id to tell identification rows apart.
     */
    data class Identification(
            val id: Long,
            val name: UiText,
            val category: UiText,
            val zodiacTags: List<ZodiacTag>,
            val birthTags: List<BirthTag>,
            val image: ImageContent
    ) : HistoryItemUi()

    data class Date(
            val date: UiText
    ) : HistoryItemUi()
}
