package jalratec

/**
 * The popular groups a rock can belong to.
 */
enum class ContentGroup {
    ZODIAC,
    HEALING,
    BIRTH_MONTH,
    MAGICAL,
    GEMS,
}
