/*
 * Carries the logger that ConfigMapper's mask parsing uses for warnings.
 */
package app.mapping

import app.events.Logger

class MaskMapper(
    val logger: Logger
)
