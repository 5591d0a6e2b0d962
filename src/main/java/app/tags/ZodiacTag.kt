package app.tags

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import jalratec.RockSimilarItem
import rock.identifier.stone.gem.crystal.mineral.R

/** A zodiac sign as the rock lists show it: its name and its icon. */
enum class ZodiacTag(@StringRes val nameRes: Int, @DrawableRes val iconRes: Int) {
    ARIES(R.string.tag_zodiac_aries, R.drawable.ic_tag_zodiac_aries),
    TAURUS(R.string.tag_zodiac_taurus, R.drawable.ic_tag_zodiac_taurus),
    GEMINI(R.string.tag_zodiac_gemini, R.drawable.ic_tag_zodiac_gemini),
    CANCER(R.string.tag_zodiac_cancer, R.drawable.ic_tag_zodiac_cancer),
    LEO(R.string.tag_zodiac_leo, R.drawable.ic_tag_zodiac_leo),
    VIRGO(R.string.tag_zodiac_virgo, R.drawable.ic_tag_zodiac_virgo),
    LIBRA(R.string.tag_zodiac_libra, R.drawable.ic_tag_zodiac_libra),
    SCORPIO(R.string.tag_zodiac_scorpio, R.drawable.ic_tag_zodiac_scorpio),
    SAGITTARIUS(R.string.tag_zodiac_sagittarius, R.drawable.ic_tag_zodiac_sagittarius),
    CAPRICORN(R.string.tag_zodiac_capricorn, R.drawable.ic_tag_zodiac_capricorn),
    AQUARIUS(R.string.tag_zodiac_aquarius, R.drawable.ic_tag_zodiac_aquarius),
    PISCES(R.string.tag_zodiac_pisces, R.drawable.ic_tag_zodiac_pisces);

    /** The collection screen's name for the icon. */
    @get:DrawableRes
    val labelRes: Int get() = iconRes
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
    DEC(R.string.tag_month_december);

    @get:StringRes
    val labelRes: Int get() = nameRes
}

/** Both enums list the signs in the same order, Aries first. */
fun toZodiacTag(sign: RockSimilarItem): ZodiacTag = ZodiacTag.entries[sign.ordinal]

/** Both enums list the months in the same order, January first. */
fun toBirthTag(month: jalratec.BirthTag): BirthTag = BirthTag.entries[month.ordinal]
