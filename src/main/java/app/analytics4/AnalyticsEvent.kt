/*
 * Analytics event base: a name, a mutable property map built from the given pairs, and Amplitude
 * as default provider.
 */
package app.analytics4

abstract class AnalyticsEvent(
    val name: String,
    vararg params: Pair<String, Any?>
) {
    private val supportedProviders: Set<AnalyticsType> =
        setOf(AnalyticsType.AMPLITUDE)

    val properties: MutableMap<String, Any?> = mapOf(*params).toMutableMap()

    open val providers: Set<AnalyticsType>
        get() = supportedProviders
}
