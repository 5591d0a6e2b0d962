package app.tags

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import jalratec.RockSimilarItem
import rock.identifier.stone.gem.crystal.mineral.R

/** A zodiac sign as the rock lists show it: its name and its icon. */
enum class ZodiacTag(@StringRes val nameRes: Int, @DrawableRes val iconRes: Int) {
    ARIES(R.string.tag_zodiac_aries, R.drawable.ic_zodiac_tag),
    TAURUS(R.string.tag_zodiac_taurus, R.drawable.ic_zodiac_tag),
    GEMINI(R.string.tag_zodiac_gemini, R.drawable.ic_zodiac_tag),
    CANCER(R.string.tag_zodiac_cancer, R.drawable.ic_zodiac_tag),
    LEO(R.string.tag_zodiac_leo, R.drawable.ic_zodiac_tag),
    VIRGO(R.string.tag_zodiac_virgo, R.drawable.ic_zodiac_tag),
    LIBRA(R.string.tag_zodiac_libra, R.drawable.ic_zodiac_tag),
    SCORPIO(R.string.tag_zodiac_scorpio, R.drawable.ic_zodiac_tag),
    SAGITTARIUS(R.string.tag_zodiac_sagittarius, R.drawable.ic_zodiac_tag),
    CAPRICORN(R.string.tag_zodiac_capricorn, R.drawable.ic_zodiac_tag),
    AQUARIUS(R.string.tag_zodiac_aquarius, R.drawable.ic_zodiac_tag),
    PISCES(R.string.tag_zodiac_pisces, R.drawable.ic_zodiac_tag),
}

/** A birth month as the rock lists show it. */
enum class BirthTag(@StringRes val nameRes: Int) {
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

/** Both enums list the signs in the same order, Aries first. */
fun toZodiacTag(sign: RockSimilarItem): ZodiacTag = ZodiacTag.entries[sign.ordinal]

/** Both enums list the months in the same order, January first. */
fun toBirthTag(month: jalratec.BirthTag): BirthTag = BirthTag.entries[month.ordinal]
