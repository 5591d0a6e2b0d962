/*
 * Configures a kotlinx JsonBuilder to skip unknown keys, accept lenient input, coerce invalid
 * values to defaults and encode default values.
 */
package app.di4

import kotlinx.serialization.json.JsonBuilder

class JsonConfigurator: (JsonBuilder) -> Unit {

    override fun invoke(p1: JsonBuilder) {

        p1.ignoreUnknownKeys = true
        p1.isLenient = true
        p1.coerceInputValues = true
        p1.encodeDefaults = true
    }

    companion object {

        @JvmField val instance = JsonConfigurator()
    }
}
