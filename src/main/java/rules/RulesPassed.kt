package rules

/** A banner passes its rules when every one of them passed (no rules: it passes). */
fun rulesPassed(results: List<Boolean>): Boolean = results.all { it }
