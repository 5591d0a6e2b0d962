package jalratec

/**
 * A rock's birth month tag.
 */
enum class BirthTag {
    JAN,
    FEB,
    MAR,
    APR,
    MAY,
    JUN,
    JUL,
    AUG,
    SEP,
    OCT,
    NOV,
    DEC,
}
