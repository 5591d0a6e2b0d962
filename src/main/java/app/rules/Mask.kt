package app.rules

/** A show mask of an event ("ON=3", "OFF=5"): its weight in the pick and whether it shows. */
sealed class Mask(val weight: Int, val enabled: Boolean) {
    class On(weight: Int, enabled: Boolean) : Mask(weight, enabled)
    class Off(weight: Int, enabled: Boolean) : Mask(weight, enabled)
}
