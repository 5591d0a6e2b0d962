package jsonconfig

import kotlinx.serialization.json.Json

/** The JSON settings of the banner SDK's lookups: unknown keys are skipped. */
object JsonDefaults {
    val defaultJson = Json { ignoreUnknownKeys = true }
}
