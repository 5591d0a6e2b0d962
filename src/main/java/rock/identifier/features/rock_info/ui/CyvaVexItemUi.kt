/*
 * Models the profile list as a sealed hierarchy, so a `when` over a row's type must cover every
 * kind. Data classes and objects compare by value. The rows that implement EnabledState carry
 * their own expanded flag, so expanding or collapsing one means copying it with the other flag.
 */
package rock.identifier.features.rock_info.ui

import androidx.annotation.ColorRes
import app.dialog2.ImageContent
import app.dialog2.UiText
import app.velvadex.RockColorUi
import app.velvadex.RockUsageUi
import app.velvadex.SimilarVelvaDexUi

/**
 * One row of the rock profile list, in the order the profile shows them. The expandable sections
 * carry their expanded flag ([EnabledState]).
 */
sealed class CyvaVexItemUi {

    data class Title(val title: UiText, val category: UiText, val gravityStart: Boolean) : CyvaVexItemUi()

    data class GemologyInfo(val title: UiText, val value: UiText, @ColorRes val valueColorRes: Int) : CyvaVexItemUi()

    data class GemologyColorInfo(val colors: List<RockColorUi>) : CyvaVexItemUi()

    data class Gallery(val galleryImages: List<ImageContent>) : CyvaVexItemUi()

    /**
     * Carries no data, so one object serves as every banner row.
     */
    data object SubscriptionBanner : CyvaVexItemUi()

    /**
     * DescriptionV2, History, Occurrence, Usages and InterestingFacts are the five rows that
     * implement EnabledState.
     */
    data class DescriptionV2(val text: String, override val expanded: Boolean) : CyvaVexItemUi(), EnabledState

    data class History(val text: String, override val expanded: Boolean) : CyvaVexItemUi(), EnabledState

    data class Occurrence(val occurrences: List<RockOccurrenceUi>, override val expanded: Boolean) : CyvaVexItemUi(), EnabledState

    data class Usages(val usages: List<RockUsageUi>, override val expanded: Boolean) : CyvaVexItemUi(), EnabledState

    data class InterestingFacts(val facts: List<String>, override val expanded: Boolean) : CyvaVexItemUi(), EnabledState

    data class SimilarRocks(val rocks: List<SimilarVelvaDexUi>) : CyvaVexItemUi()

    /**
     * videoId may be null, while the preview and name are still required.
     */
    data class Video(val videoId: String?, val topText: UiText, val preview: ImageContent, val videoName: String) : CyvaVexItemUi()

    /** The rows of a plain (first version) description. */
    sealed class DescriptionV1 : CyvaVexItemUi() {
        /**
         * Header, Text and BtnWiki are also CyvaVexItemUi, so a V1 description is a run of
         * separate rows.
         */
        data class Header(val text: UiText) : DescriptionV1()
        data class Text(val text: UiText) : DescriptionV1()
        data class BtnWiki(val url: String) : DescriptionV1()
    }
}
