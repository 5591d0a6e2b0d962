package app.conditions

/** Reads a filter's "additionalConditions" (ConfigMapper holds the mapping). */
class AdditionalConditionsMapper
