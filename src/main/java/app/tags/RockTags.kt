package app.tags

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import jalratec.RockSimilarItem
import rock.identifier.stone.gem.crystal.mineral.R

/**
 * A zodiac sign as rock lists show it: an icon.
 */
enum class ZodiacTag(@DrawableRes val labelRes: Int) {
    ARIES(R.drawable.ic_tag_zodiac_aries),
    TAURUS(R.drawable.ic_tag_zodiac_taurus),
    GEMINI(R.drawable.ic_tag_zodiac_gemini),
    CANCER(R.drawable.ic_tag_zodiac_cancer),
    LEO(R.drawable.ic_tag_zodiac_leo),
    VIRGO(R.drawable.ic_tag_zodiac_virgo),
    LIBRA(R.drawable.ic_tag_zodiac_libra),
    SCORPIO(R.drawable.ic_tag_zodiac_scorpio),
    SAGITTARIUS(R.drawable.ic_tag_zodiac_sagittarius),
    CAPRICORN(R.drawable.ic_tag_zodiac_capricorn),
    AQUARIUS(R.drawable.ic_tag_zodiac_aquarius),
    PISCES(R.drawable.ic_tag_zodiac_pisces),
}

/**
 * A birth month as rock lists show it: the month's name.
 */
enum class BirthTag(@StringRes val labelRes: Int) {
    JAN(R.string.tag_month_january),
    FEB(R.string.tag_month_february),
    MAR(R.string.tag_month_march),
    APR(R.string.tag_month_april),
    MAY(R.string.tag_month_may),
    JUN(R.string.tag_month_june),
    JUL(R.string.tag_month_july),
    AUG(R.string.tag_month_august),
    SEP(R.string.tag_month_september),
    OCT(R.string.tag_month_october),
    NOV(R.string.tag_month_november),
    DEC(R.string.tag_month_december),
}

/** Both enums list the signs and months in the same order. */
fun toZodiacTag(sign: RockSimilarItem): ZodiacTag = ZodiacTag.entries[sign.ordinal]

fun toBirthTag(month: jalratec.BirthTag): BirthTag = BirthTag.entries[month.ordinal]
