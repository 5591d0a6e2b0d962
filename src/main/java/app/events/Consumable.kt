package app.events

/** A value that is handed out once: [consume] gives it the first time, then null. */
interface Consumable<out T> {
    fun consume(): T?
}
