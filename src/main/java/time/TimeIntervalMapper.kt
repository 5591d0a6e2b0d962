package time

/** Reads the time intervals of meta rules (MetaRuleProcessors). */
class TimeIntervalMapper
