package identification

import app.dialog2.ResultKey

/**
 * Result keys of the identification result screen. statusKey is the wait alert's key: its cancel
 * button leaves the screen.
 */
object RockIdentificationKeys {
    val statusKey: ResultKey<Unit> = object : ResultKey<Unit>("IdentificationWaitAlert") {}
}
