package app.banner

import app.rules.Mask
import app.urls.UrlSet
import rule.FilterRule
import rule.MetaRule

/**
 * One banner of the config for one event, under one filter set: what the engine picks from.
 * [uuid] is the config item's id, [name] the event, [filtersHash] tells its filter sets apart.
 */
data class BannerResponse(
    val uuid: String,
    val name: String,
    val masks: List<Mask>,
    val urls: UrlSet,
    val filtersHash: String,
    val fallbacks: List<MetaRule>,
    val filters: List<FilterRule>,
    val randomize: Boolean,
    val fixurl: Boolean,
)
