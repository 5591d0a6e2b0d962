package `in`

/**
 * Converts metric measures to the imperial ones shown to the user: a density in g/cm³ to lb/ft³.
 */
internal object UnitFactory {
    private const val LB_FT3_PER_G_CM3 = 62.42796

    val CONVERTER: (Double) -> Number = { value -> value * LB_FT3_PER_G_CM3 }
}
