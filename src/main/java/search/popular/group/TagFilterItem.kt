/*
 * Models the rows of the tag filter list: one "all" item, plus rock tag items that have an id and
 * an icon. Equality drives adapter diffing. AllTagItem compares selection and text by hand, while
 * RockTagItem uses data-class equality over all four fields.
 */
package search.popular.group

import app.dialog2.UiText
import rock.identifier.stone.gem.crystal.mineral.R

sealed class TagFilterItem {
    abstract val text: UiText
    abstract val isSelected: Boolean

    class AllTagItem(
        override val isSelected: Boolean,
    ) : TagFilterItem() {

        /**
         * Every AllTagItem has the same string resource, so two of them differ only by isSelected.
         */
        override val text: UiText = UiText.TextRes(R.string.search_filter_tag_all)

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AllTagItem) return false

            if (isSelected != other.isSelected) return false
            if (text != other.text) return false

            return true
        }

        /**
         * Combines the same fields that equals compares, so equal items hash equally.
         */
        override fun hashCode(): Int {
            var result = isSelected.hashCode()
            result = 31 * result + text.hashCode()
            return result
        }

        override fun toString(): String = "All(isSelected=$isSelected, text=$text)"
    }

    /**
     * The id identifies a rock tag across list updates, while the other fields decide whether the
     * row must be rebound.
     */
    data class RockTagItem(
        val id: Int,
        override val isSelected: Boolean,
        override val text: UiText.TextRes,
        val iconRes: Int,
    ) : TagFilterItem() {

        override fun toString(): String =
            "Item(id=$id, isSelected=$isSelected, text=$text, iconRes=$iconRes)"
    }
}
