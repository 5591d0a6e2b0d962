package app.detection

import app.events.Logger

/** Reads a filter's "regionsDetectionType" (ConfigMapper); warns through [logger]. */
class RegionDetectionTypeMapper(val logger: Logger)
