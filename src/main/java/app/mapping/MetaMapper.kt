/*
 * Bundles filter and mask mappers with the logger for ConfigMapper's conversion.
 */
package app.mapping

import app.events.Logger

class MetaMapper(
    val filterMapper: FilterMapper,
    val maskMapper: MaskMapper,
    val logger: Logger
)
