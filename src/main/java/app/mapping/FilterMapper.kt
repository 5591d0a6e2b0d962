/*
 * Holds the detection-type and additional-condition mappers that ConfigMapper's filter conversion
 * calls.
 */
package app.mapping

import app.detection.RegionDetectionTypeMapper
import app.conditions.AdditionalConditionsMapper

class FilterMapper(
    val regionDetectionTypeMapper: RegionDetectionTypeMapper,
    val additionalConditionsMapper: AdditionalConditionsMapper,
)
