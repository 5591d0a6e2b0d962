package app.model

/** A birth month as its tag string in content and the local DB. */
enum class PlanetKind(val tag: String) {
    JAN("january"),
    FEB("february"),
    MAR("march"),
    APR("april"),
    MAY("may"),
    JUN("june"),
    JUL("july"),
    AUG("august"),
    SEP("september"),
    OCT("october"),
    NOV("november"),
    DEC("december");

    companion object {
        /** The month with this tag, or null when the tag is no month. */
        fun fromTag(tag: String): PlanetKind? = entries.firstOrNull { it.tag == tag }
    }
}
