package rule

/** A banner's meta rule, checked before its filters. */
sealed class MetaRule {
    /** The banner is switched off ("ignore" in the config). */
    object Disabled : MetaRule()
    object Unmapped : MetaRule()
    object TimeWindow : MetaRule()
    object FirstStartPassed : MetaRule()
}
