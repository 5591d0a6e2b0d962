package app.identification

import org.koin.core.scope.Scope

/**
 * Holds the Koin scope of one identification flow (capture, crop, result); closing it drops the
 * objects scoped to that flow.
 */
class IdentificationScope(val scope: Scope) {

    /** Closes the wrapped scope; a later lookup opens a fresh one. */
    fun close() {
        scope.close()
    }
}
