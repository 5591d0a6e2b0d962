package app.mapping

import app.logging.CrashLogger
import app.work.ExecutorHelper
import app.detection.RegionDetectionTypeMapper
import app.conditions.AdditionalConditionsMapper

/**
 * Groups the collaborators that ConfigMapper's filter conversion reads.
 */
class FilterMapper(
    val regionMapper: CrashLogger,
    val regionDetectionMapper: ExecutorHelper,
    val regionDetectionTypeMapper: RegionDetectionTypeMapper,
    val additionalConditionsMapper: AdditionalConditionsMapper,
)
