package app.zodiac

import app.db.objectinfo.RockObjectInfoDb
import app.kinds.PlanetKind
import app.kinds.SignKind
import app.mapper.toMonthModel
import app.mapper.toSignModel
import jalratec.ContentGroup
import jalratec.ShortRockObjectInfo
import ue.a0_2

fun RockObjectInfoDb.toModel(): ShortRockObjectInfo {
    val tags = this.tags?.split(*charArrayOf())?.let { a0_2.e0(it) } ?: emptyList()
    val commonNames = this.commonNames?.split(*charArrayOf())?.let { a0_2.e0(it) } ?: emptyList()
    val groups = this.groups?.split(*charArrayOf())?.mapNotNull {
        when (it) {
            "zodiac" -> ContentGroup.ZODIAC
            "gems" -> ContentGroup.GEMS
            "healing" -> ContentGroup.HEALING
            "magical" -> ContentGroup.MAGICAL
            "birth_month" -> ContentGroup.BIRTH_MONTH
            else -> null
        }
    } ?: emptyList()

    val zodiacTags = tags.mapNotNull {
        SignKind.fromName(it)?.toSignModel()
    }
    val birthTags = tags.mapNotNull {
        PlanetKind.fromName(it)?.toMonthModel()
    }

    return ShortRockObjectInfo(
        id = this.id,
        objectId = this.serverObjectId,
        name = this.name,
        cname = this.cname,
        category = this.category,
        commonNames = commonNames,
        image = this.image,
        homeTimestamp = this.loadTimeStamp,
        ref = this.ref,
        groups = groups,
        Zodiac = zodiacTags,
        BirthMonth = birthTags
    )
}
