/*
 * Turns a parsed JSON config into a flat list of BannerResponse objects. parseConfig builds one
 * set of helper mappers that share the logger and converts each config item's meta into a
 * BannerItem holding entries from events, region filters, fallbacks and urls. It then expands
 * every BannerItem into responses appended to one shared list. Unsupported region types, region
 * detections or additional conditions throw ParseError. Masks with neither ON nor OFF, and unknown
 * detection types, are logged and replaced by defaults, while urls that fail to parse are logged
 * and skipped.
 */
package app.mapping

import app.banner.BannerItem
import app.banner.BannerResponse
import app.conditions.AdditionalConditionsMapper
import app.config.jsonmeta.Config
import app.config.jsonmeta.JsonMetaItem.JsonMeta
import app.config.jsonmeta.JsonMetaItem.JsonMeta.JsonFilter
import app.detection.RegionDetectionTypeMapper
import app.events.Logger
import outcome.SnError
import outcome.SnError.ParseError
import rule.FilterRule
import rule.MetaRule
import app.rules.Mask
import condition.RegionDetection
import condition.RegionDetectionType
import condition.RegionType
import condition.AdditionalCondition
import urlconfig.UrlCount
import app.urls.UrlSet
import java.util.ArrayList
import kotlin.collections.emptyList
import kotlin.collections.listOf

/**
 * Джава мапер.
 */
public object ConfigMapper {
    /**
     * Парсит конфиг
     *
     * @param config конфиг
     * @param logger логгер
     * @return лист баннер респонсов
     */
    @JvmStatic
    @Throws(ParseError::class)
    fun parseConfig(config: Config?, logger: Logger): ArrayList<BannerResponse> {
        // Filled only as a side effect of BannerItem.toItem, which receives this list by
        // reference.
        val bannerResponses = ArrayList<BannerResponse>()

        // A null config throws before any mapper is built, so no partial result is ever returned.
        if (config == null) {
            throw SnError.ParseError("Config is null")
        }

        // Both mapper instances created here are shared by every item in the config.
        val regionDetectionTypeMapper = RegionDetectionTypeMapper(logger = logger)
        val additionalConditionsMapper = AdditionalConditionsMapper()
        val filterMapper = FilterMapper(
            regionDetectionTypeMapper = regionDetectionTypeMapper,
            additionalConditionsMapper = additionalConditionsMapper
        )
        val maskMapper = MaskMapper(logger = logger)
        // MetaMapper bundles the other mappers and the logger so the extension functions below can
        // reach them through one parameter.
        val metaMapper = MetaMapper(filterMapper = filterMapper, maskMapper = maskMapper, logger = logger)

        // The second map calls toItem, which returns Unit and appends to bannerResponses, so
        // output order follows config items, then entries, then filters.
        config.map { item ->
            val meta = item.meta
            meta.toItem(metaMapper)
        }.map { bannerItem ->
            bannerItem.toItem(bannerResponses, logger)
        }

        return bannerResponses
    }

    private fun JsonMeta.toItem(metaMapper: MetaMapper): BannerItem {
        // An empty events map yields no entries, and each key/value pair otherwise becomes one
        // Entry.
        val events = events.toNonEmptyListOrNull()?.toEventList() ?: emptyList()
        val entries = events.map { event -> event.toEntry(metaMapper) }
        // A null filters list becomes empty below, and each JsonFilter becomes one
        // BannerItem.Filter with zero or one rule.
        val filters = filters?.map { filter ->
            filter.toNonEmptyFilterList(metaMapper)
        }

        // When ignore is true, fallbacks is [MetaRule.Disabled]; otherwise it is an empty mutable
        // list.
        return BannerItem(
            uuid = uuid,
            entries = entries,
            filters = filters ?: emptyList(),
            fallbacks = ignore.ifTrue()?.let { fallback ->
                mutableListOf<MetaRule>().apply { add(fallback) }
            } ?: mutableListOf(),
            urls = urlMapper(metaMapper.logger).parseUrls(urls),
            randomize = randomize,
            fixurl = fixurl
        )
    }

    private fun Map<String, String>.toNonEmptyListOrNull(): List<Map.Entry<String, String>>? {
        return takeIf { it.isNotEmpty() }?.entries?.toList()
    }

    private fun List<Map.Entry<String, String>>.toEventList(): List<Pair<String, String>> {
        return map { it.key to it.value }
    }

    private fun Pair<String, String>.toEntry(metaMapper: MetaMapper): BannerItem.Entry {
        val trimmedName = first.trim()
        val masks = metaMapper.maskMapper.toMasks(second)
        return BannerItem.Entry(trimmedName, masks)
    }

    /**
     * For example, "ON=3|OFF=5" gives [On(3, true), Off(5, false)]. If any part equals exactly
     * "ignore", the whole string collapses to a single Off(0, false) and no other part is parsed.
     */
    private fun MaskMapper.toMasks(masks: String): List<Mask> {
        val masksList = mutableListOf<Mask>()
        val maskParts = masks.split("|")
        if (maskParts.contains("ignore")) {
            masksList.add(Mask.Off(0, false))
        } else {
            maskParts.forEach { mask ->
                masksList.add(toMask(mask))
            }
        }
        return masksList
    }

    /**
     * ON is tested before OFF, and the number is the text after the first "=", so "ON=2" gives
     * On(2, true).
     */
    private fun MaskMapper.toMask(mask: String): Mask {
        return when {
            mask.contains("ON") -> {
                Mask.On(mask.split("=")[1].toInt(), true)
            }
            mask.contains("OFF") -> {
                Mask.Off(mask.split("=")[1].toInt(), false)
            }
            else -> {
                logger.warn("MaskMapper", ParseError("Incorrect Mask format: $mask"))
                Mask.Off(0, false)
            }
        }
    }

    /**
     * The filter's urls stay as raw strings here and are parsed only when responses are built.
     */
    private fun JsonFilter.toNonEmptyFilterList(metaMapper: MetaMapper): BannerItem.Filter {
        val filterList = mutableListOf<FilterRule>().apply {
            toFilter(metaMapper)?.let { filter -> add(filter) }
        }
        return BannerItem.Filter(
            filters = filterList,
            urls = urls
        )
    }

    private fun JsonFilter.toFilter(metaMapper: MetaMapper): FilterRule? {
        // Both regionsType and regions must be non-empty; otherwise no rule is made and that
        // filter's response gets an empty filter list with hash "0".
        if (regionsType.isNotEmpty() && regions.isNotEmpty()) {
            return metaMapper.filterMapper.toFilter(this)
        }
        return null
    }

    /**
     * A missing exceptRegions or regionsDetection becomes an empty list, while a missing
     * additionalConditions stays null.
     */
    private fun FilterMapper.toFilter(jsonFilter: JsonFilter): FilterRule {
        val regionTypeList = jsonFilter.regionsType.map { toRegionType(it) }
        val regionExceptList = jsonFilter.exceptRegions ?: emptyList()
        val regionDetection = jsonFilter.regionsDetection?.map { regionDetection -> regionDetection.toRegionDetectionType() }
            ?: emptyList()

        return FilterRule.Regional(
            regions = jsonFilter.regions,
            regionTypes = regionTypeList,
            excludedRegions = regionExceptList,
            detections = regionDetection,
            detectionType = regionDetectionTypeMapper.toRegionDetectionType(jsonFilter.regionsDetectionType),
            additionalCondition = jsonFilter.additionalConditions?.let { additionalConditionsMapper.toAdditionalConditionsType(it) }
        )
    }

    /**
     * Compares case-insensitively: IP maps to Network, SIM to Sim and REG to Timezone, and
     * anything else aborts the whole parse.
     */
    private fun String.toRegionDetectionType(): RegionDetection {
        return when {
            equals("IP", ignoreCase = true) -> { RegionDetection.Network }
            equals("SIM", ignoreCase = true) -> { RegionDetection.Sim }
            equals("REG", ignoreCase = true) -> { RegionDetection.Timezone }
            else -> { throw ParseError("Region Detection $this is not supported") }
        }
    }

    /**
     * A null type fails both comparisons, because String?.equals on null is true only against
     * null, so it falls to Any with a warning.
     */
    private fun RegionDetectionTypeMapper.toRegionDetectionType(regionDetectionType: String?): RegionDetectionType {
        return when {
            regionDetectionType.equals("ALL", ignoreCase = true) -> { RegionDetectionType.All }
            regionDetectionType.equals("ONE", ignoreCase = true) -> { RegionDetectionType.Any }
            else -> {
                return RegionDetectionType.Any.also {
                    logger.warn("RegionDetectionTypeMapper", ParseError("Unsupported region detection type: $regionDetectionType"))
                }
            }
        }
    }

    /**
     * Only "regionDetectionFailure", in any case, is accepted; any other value aborts the parse.
     */
    private fun AdditionalConditionsMapper.toAdditionalConditionsType(condition: String): AdditionalCondition {
        return when {
            condition.equals("regionDetectionFailure", ignoreCase = true) -> { AdditionalCondition.Fallback }
            else -> {
                throw ParseError("Additional condition $condition is not supported")
            }
        }
    }

    /**
     * CC maps to Multiple and RN to Single, case-insensitively.
     */
    private fun FilterMapper.toRegionType(type: String): RegionType {
        return when {
            type.equals("CC", ignoreCase = true) -> { RegionType.Multiple }
            type.equals("RN", ignoreCase = true) -> { RegionType.Single }
            else -> {
                throw ParseError("Region type $type is not supported")
            }
        }
    }

    /**
     * Each call creates a fresh UrlMapper.
     */
    private fun urlMapper(logger: Logger): UrlMapper {
        return UrlMapper(logger)
    }


    private fun Boolean.ifTrue(): MetaRule.Disabled? {
        return if (this) MetaRule.Disabled else null
    }

    /**
     * Sums element hashCodes as Int, which wraps on overflow, and is order-independent, so [a, b]
     * and [b, a] hash alike; an empty list gives "0".
     */
    @JvmStatic
    fun computeListHash(list: List<FilterRule>): String {
        return list.sumOf {
            it.hashCode()
        }.toString()
    }

    private fun BannerItem.toItem(
        bannerResponses: ArrayList<BannerResponse>,
        logger: Logger,
    ) {

        // The single-element list [FilterRule.Default] is used by both the base response and the
        // trailing response. For example, 2 entries with 3 filters give 8 responses, and with no
        // filters they give 2.
        val internalFilters: List<FilterRule> = listOf(FilterRule.Default)

        // One response set is generated per entry
        this.entries.forEach { entry ->

            // Add the base item: a default item with all data is generated
            val baseBannerItem = BannerResponse(
                uuid = this.uuid,
                name = entry.name,
                masks = entry.masks,
                urls = this.urls.toUrlSet(),
                filtersHash = computeListHash(internalFilters),
                fallbacks = this.fallbacks,
                filters = internalFilters,
                randomize = this.randomize,
                fixurl = this.fixurl
            )

            // If the filter list is not empty, generate each filter
            if (this.filters.isNotEmpty()) {
                // With N filters, each entry yields N+1 responses: one per filter, then one with
                // FilterRule.Default. A filter's urls replace the base urls; null filter urls give an
                // empty UrlSet.
                this.filters.forEach { filter ->
                    // All other fields are taken from the baseBannerItem
                    bannerResponses.add(
                        baseBannerItem.copy(
                            urls = urlMapper(logger).parseUrls(filter.urls).toUrlSet(),
                            filtersHash = computeListHash(filter.filters),
                            filters = filter.filters
                        )
                    )
                }

                // After handling all specific filters (from the JSON input),
                // one final item with 'internal filters' is generated
                bannerResponses.add(
                    baseBannerItem.copy(
                        filtersHash = computeListHash(internalFilters),
                        filters = internalFilters
                    )
                )
            } else {
                // All the info is present in the baseBannerItem, so it's added
                bannerResponses.add(baseBannerItem)
            }
        }
    }

    /**
     * Wraps the parsed url counts into the UrlSet a response carries.
     */
    private fun List<UrlCount>.toUrlSet(): UrlSet {
        return UrlSet(urls = this)
    }
}
