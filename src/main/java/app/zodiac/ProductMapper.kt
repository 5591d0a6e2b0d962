/*
 * Converts a stored rock-object row into a ShortRockObjectInfo. Its pipe-delimited text columns
 * are split into lists, and tag strings are turned into group, sign and month values. Scalar
 * fields are copied across unchanged.
 */
package app.zodiac

import app.db.objectinfo.RockObjectInfoDb
import app.model.PlanetKind
import app.model.SignKind
import app.mapper.toMonthModel
import app.mapper.toSignModel
import jalratec.ContentGroup
import jalratec.ShortRockObjectInfo

fun RockObjectInfoDb.toModel(): ShortRockObjectInfo {
    val tags = this.tags?.split("|") ?: emptyList()
    val commonNames = this.commonNames?.split("|") ?: emptyList()
    // Unknown group names are dropped, and a null column gives an empty list rather than null.
    val groups = this.groups?.split("|")?.mapNotNull {
        when (it) {
            "zodiac" -> ContentGroup.ZODIAC
            "gems" -> ContentGroup.GEMS
            "healing" -> ContentGroup.HEALING
            "magical" -> ContentGroup.MAGICAL
            "birth_month" -> ContentGroup.BIRTH_MONTH
            else -> null
        }
    } ?: emptyList()

    // The same tag list feeds both the zodiac and birth-month lists; a tag that fromTag does not
    // recognise is left out of that list.
    val zodiacTags = tags.mapNotNull {
        SignKind.fromTag(it)?.toSignModel()
    }
    val birthTags = tags.mapNotNull {
        PlanetKind.fromTag(it)?.toMonthModel()
    }

    return ShortRockObjectInfo(
        id = this.id,
        serverObjectId = this.serverObjectId,
        name = this.name,
        cname = this.cname,
        category = this.category,
        commonNames = commonNames,
        image = this.image,
        loadTs = this.loadTimeStamp,
        ref = this.ref,
        groups = groups,
        zodiacTags = zodiacTags,
        birthTags = birthTags
    )
}
