package app.banner

import app.rules.Mask
import rule.FilterRule
import rule.MetaRule
import urlconfig.UrlCount

/** A config item as ConfigMapper reads it, before it is split into [BannerResponse]s. */
data class BannerItem(
    val uuid: String,
    val entries: List<Entry>,
    val filters: List<Filter>,
    val fallbacks: List<MetaRule>,
    val urls: List<UrlCount>,
    val randomize: Boolean,
    val fixurl: Boolean,
) {
    /** An event of the item and its show masks. */
    data class Entry(val name: String, val masks: List<Mask>)

    /** A filter set and the urls shown under it. */
    data class Filter(val filters: List<FilterRule>, val urls: List<String>)
}
