package app.rock.mapping

import app.db.objectinfo.RockObjectInfoDb
import app.mapper.toMonth
import app.mapper.toMonthModel
import app.mapper.toSign
import app.mapper.toSignModel
import app.model.PlanetKind
import app.model.SignKind
import jalratec.ContentGroup
import jalratec.Gemology
import jalratec.RockObjectInfo
import jalratec.ShortRockObjectInfo

/**
 * Empty commonNames or groups are stored as null. Tags are always joined, so having no tags stores
 * an empty string. Month tags come first, then sign tags: two birth tags and one zodiac tag give
 * three entries joined as a|b|c.
 */
fun RockObjectInfo.toEntityForContent(loadTimeStamp: Long, contentId: String) = RockObjectInfoDb(
    id = id,
    serverObjectId = serverObjectId,
    name = name,
    cname = cname,
    ref = ref,
    image = image,
    commonNames = commonNames.takeIf { it.isNotEmpty() }?.joinToString(DB_LIST_SEPARATOR),
    groups = groups.takeIf { it.isNotEmpty() }?.joinToString(DB_LIST_SEPARATOR) { group ->
        when (group) {
            ContentGroup.BIRTH_MONTH -> DB_GROUP_BIRTHSTONE
            ContentGroup.ZODIAC -> DB_GROUP_ZODIAC_SIGNS
            ContentGroup.HEALING -> DB_GROUP_HEALING
            ContentGroup.MAGICAL -> DB_GROUP_MAGICAL
            ContentGroup.GEMS -> DB_GROUP_GEMS
        }
    },
    category = category,
    tags = birthTags.map { it.toMonth().tag }
        .plus(zodiacTags.map { it.toSign().tag })
        .joinToString(DB_LIST_SEPARATOR),
    loadTimeStamp = loadTimeStamp,
    contentId = contentId,
)

/**
 * Builds the same row as toEntityForContent, but from the short info type and with a contentId
 * that may be null.
 */
fun ShortRockObjectInfo.toEntity(loadTimeStamp: Long, contentId: String?) = RockObjectInfoDb(
    id = id,
    serverObjectId = serverObjectId,
    name = name,
    cname = cname,
    ref = ref,
    image = image,
    commonNames = commonNames.takeIf { it.isNotEmpty() }?.joinToString(DB_LIST_SEPARATOR),
    groups = groups.takeIf { it.isNotEmpty() }?.joinToString(DB_LIST_SEPARATOR) { group ->
        when (group) {
            ContentGroup.BIRTH_MONTH -> DB_GROUP_BIRTHSTONE
            ContentGroup.ZODIAC -> DB_GROUP_ZODIAC_SIGNS
            ContentGroup.HEALING -> DB_GROUP_HEALING
            ContentGroup.MAGICAL -> DB_GROUP_MAGICAL
            ContentGroup.GEMS -> DB_GROUP_GEMS
        }
    },
    category = category,
    tags = birthTags.map { it.toMonth().tag }
        .plus(zodiacTags.map { it.toSign().tag })
        .joinToString(DB_LIST_SEPARATOR),
    loadTimeStamp = loadTimeStamp,
    contentId = contentId,
)

/**
 * Null tags or commonNames give empty lists. The caller-supplied gemology becomes the content
 * field. loadTimeStamp is copied into loadTs.
 */
fun RockObjectInfoDb.toDomainModel(gemology: Gemology?): RockObjectInfo {
    // The tags string is split once, and the result feeds both the zodiac lookup and the
    // birth-month lookup. A tag that neither parser recognises is dropped.
    val tagList = tags?.split(DB_LIST_SEPARATOR)?.toList().orEmpty()
    return RockObjectInfo(
        id = id,
        serverObjectId = serverObjectId,
        name = name,
        cname = cname,
        category = category,
        commonNames = commonNames?.split(DB_LIST_SEPARATOR)?.toList().orEmpty(),
        image = image,
        loadTs = loadTimeStamp,
        ref = ref,
        groups = groups.orEmpty().split(DB_LIST_SEPARATOR).mapNotNull { group ->
            when (group) {
                // These keys must match the ones written by the toEntity functions. When groups is
                // null, splitting the empty string yields one empty entry, which falls to else, so
                // the result is an empty list.
                DB_GROUP_ZODIAC_SIGNS -> ContentGroup.ZODIAC
                DB_GROUP_GEMS -> ContentGroup.GEMS
                DB_GROUP_HEALING -> ContentGroup.HEALING
                DB_GROUP_MAGICAL -> ContentGroup.MAGICAL
                DB_GROUP_BIRTHSTONE -> ContentGroup.BIRTH_MONTH
                else -> null
            }
        },
        zodiacTags = tagList.mapNotNull { SignKind.fromTag(it)?.toSignModel() },
        birthTags = tagList.mapNotNull { PlanetKind.fromTag(it)?.toMonthModel() },
        content = gemology,
    )
}

/**
 * Stored list values must not contain this character, because reading splits on every occurrence.
 */
private const val DB_LIST_SEPARATOR = "|"
/**
 * Changing any of these keys leaves rows already stored with the old key unreadable as that group.
 */
private const val DB_GROUP_ZODIAC_SIGNS = "zodiac"
private const val DB_GROUP_GEMS = "gems"
private const val DB_GROUP_HEALING = "healing"
private const val DB_GROUP_MAGICAL = "magical"
private const val DB_GROUP_BIRTHSTONE = "birth_month"
