/*
 * Configures the shared Json, accepting loose or partial input and leaving null properties out of
 * the output.
 */
package app.di4

import api.model.RecognitionBackend
import app.model.RockType
import app.serialization.InstantSerializer
import java.time.Instant
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.modules.SerializersModule

/**
 * Спек сериализации JSON.
 *
 * - `isLenient`, `ignoreUnknownKeys`, `coerceInputValues` включены.
 * - `explicitNulls=false` — null-поля не записываются.
 */
internal data object JsonConfigurer : (JsonBuilder) -> Unit {
    override fun invoke(json: JsonBuilder) {
        json.isLenient = true
        json.ignoreUnknownKeys = true
        json.coerceInputValues = true
        json.explicitNulls = false
        json.serializersModule = SerializersModule {
            // These register serializers for @Contextual properties, so a property of type Instant
            // decodes through InstantSerializer.
            contextual(Instant::class, InstantSerializer())
            contextual(RecognitionBackend::class, RecognitionBackend.serializer())
            contextual(RockType::class, RockType.serializer())
        }
    }
}
