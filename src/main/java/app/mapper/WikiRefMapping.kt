/*
 * Turns one wiki reference response into a ShortRockObjectInfo and maps between the app's enums
 * and the jalratec enums. toWikiRef uses toGroup for groups, and both toSignModel and toMonthModel
 * on the same tag list. toMonth and toSign run back from the jalratec values to PlanetKind and
 * SignKind.
 */
package app.mapper

import app.model.GroupKind
import app.model.PlanetKind
import app.model.SignKind
import app.model.response.WikiRefItemResponse
import jalratec.BirthTag
import jalratec.ContentGroup
import jalratec.RockSimilarItem
import jalratec.ShortRockObjectInfo

/**
 * Builds the item from this response only; the local id and loadTs are always 0 here.
 */
internal fun WikiRefItemResponse.toWikiRef(allowEmpty: Boolean): ShortRockObjectInfo? {
    // Items without an id are skipped unless an empty id is allowed.
    val safeId = id?.takeIf { it.isNotEmpty() } ?: if (allowEmpty) "" else return null
    // A null commonNames list becomes an empty list, so the result never holds a null alias list.
    val aliases = commonNames.orEmpty()
    val imageUrl = image
    // A null groups list gives an empty list, and any group that toGroup maps to null is left out.
    val groupsModel = groups?.mapNotNull { it.toGroup() } ?: emptyList()
    // A non-null ref2 wins, even when empty; for example ref2 = null and ref = "a" gives "a".
    val wikiRef = ref2 ?: ref
    // The same tags feed both signs and months; a tag neither fromTag accepts is dropped, and
    // distinct removes repeats while keeping first-seen order.
    val signs = tags
        ?.mapNotNull { SignKind.fromTag(it)?.toSignModel() }
        .orEmpty()
        .distinct()
    // Months come from the same tags as signs, through PlanetKind.fromTag, so one tag may feed
    // signs, months, both or neither.
    val months = tags
        ?.mapNotNull { PlanetKind.fromTag(it)?.toMonthModel() }
        .orEmpty()
        .distinct()

    // name, cname and category pass through unchanged and may be null.
    return ShortRockObjectInfo(
        id = 0L,
        serverObjectId = safeId,
        name = name,
        cname = cname,
        category = category,
        commonNames = aliases,
        image = imageUrl,
        loadTs = 0L,
        ref = wikiRef,
        groups = groupsModel,
        zodiacTags = signs,
        birthTags = months
    )
}

/**
 * Maps months one to one; with no else branch, adding a PlanetKind value fails compilation until
 * it is mapped here.
 */
internal fun PlanetKind.toMonthModel(): BirthTag = when (this) {
    PlanetKind.JAN -> BirthTag.JAN
    PlanetKind.FEB -> BirthTag.FEB
    PlanetKind.MAR -> BirthTag.MAR
    PlanetKind.APR -> BirthTag.APR
    PlanetKind.MAY -> BirthTag.MAY
    PlanetKind.JUN -> BirthTag.JUN
    PlanetKind.JUL -> BirthTag.JUL
    PlanetKind.AUG -> BirthTag.AUG
    PlanetKind.SEP -> BirthTag.SEP
    PlanetKind.OCT -> BirthTag.OCT
    PlanetKind.NOV -> BirthTag.NOV
    PlanetKind.DEC -> BirthTag.DEC
}

/**
 * Maps signs one to one; with no else branch, adding a SignKind value must be handled here before
 * the code compiles.
 */
internal fun SignKind.toSignModel(): RockSimilarItem = when (this) {
    SignKind.ARIES -> RockSimilarItem.ARIES
    SignKind.TAURUS -> RockSimilarItem.TAURUS
    SignKind.GEMINI -> RockSimilarItem.GEMINI
    SignKind.CANCER -> RockSimilarItem.CANCER
    SignKind.LEO -> RockSimilarItem.LEO
    SignKind.VIRGO -> RockSimilarItem.VIRGO
    SignKind.LIBRA -> RockSimilarItem.LIBRA
    SignKind.SCORPIO -> RockSimilarItem.SCORPIO
    SignKind.SAGITTARIUS -> RockSimilarItem.SAGITTARIUS
    SignKind.CAPRICORN -> RockSimilarItem.CAPRICORN
    SignKind.AQUARIUS -> RockSimilarItem.AQUARIUS
    SignKind.PISCES -> RockSimilarItem.PISCES
}

/**
 * Inverse of toMonthModel, so a round trip returns the same month.
 */
internal fun BirthTag.toMonth(): PlanetKind = when (this) {
    BirthTag.JAN -> PlanetKind.JAN
    BirthTag.FEB -> PlanetKind.FEB
    BirthTag.MAR -> PlanetKind.MAR
    BirthTag.APR -> PlanetKind.APR
    BirthTag.MAY -> PlanetKind.MAY
    BirthTag.JUN -> PlanetKind.JUN
    BirthTag.JUL -> PlanetKind.JUL
    BirthTag.AUG -> PlanetKind.AUG
    BirthTag.SEP -> PlanetKind.SEP
    BirthTag.OCT -> PlanetKind.OCT
    BirthTag.NOV -> PlanetKind.NOV
    BirthTag.DEC -> PlanetKind.DEC
}

/**
 * The else branch sends any other GroupKind to null, and toWikiRef then drops that group.
 */
internal fun GroupKind.toGroup(): ContentGroup? = when (this) {
    GroupKind.ZODIAC -> ContentGroup.ZODIAC
    GroupKind.HEALING -> ContentGroup.HEALING
    GroupKind.BIRTH_MONTH -> ContentGroup.BIRTH_MONTH
    GroupKind.MAGICAL -> ContentGroup.MAGICAL
    GroupKind.GEMS -> ContentGroup.GEMS
    else -> null
}

/**
 * Inverse of toSignModel, so a round trip returns the same sign.
 */
internal fun RockSimilarItem.toSign(): SignKind = when (this) {
    RockSimilarItem.ARIES -> SignKind.ARIES
    RockSimilarItem.TAURUS -> SignKind.TAURUS
    RockSimilarItem.GEMINI -> SignKind.GEMINI
    RockSimilarItem.CANCER -> SignKind.CANCER
    RockSimilarItem.LEO -> SignKind.LEO
    RockSimilarItem.VIRGO -> SignKind.VIRGO
    RockSimilarItem.LIBRA -> SignKind.LIBRA
    RockSimilarItem.SCORPIO -> SignKind.SCORPIO
    RockSimilarItem.SAGITTARIUS -> SignKind.SAGITTARIUS
    RockSimilarItem.CAPRICORN -> SignKind.CAPRICORN
    RockSimilarItem.AQUARIUS -> SignKind.AQUARIUS
    RockSimilarItem.PISCES -> SignKind.PISCES
}
