/*
 * Reads a flag from JSON whether it comes as a boolean, a quoted boolean or 1/0. Any other value
 * decodes as false instead of failing. Writing always emits a plain boolean.
 */
package app.serialization

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull

/** A config flag given as true/false, "true"/"false" or 1/0. */
object BooleanSerializer : KSerializer<Boolean> {
    override val descriptor = PrimitiveSerialDescriptor("app.serialization.BooleanSerializer", PrimitiveKind.BOOLEAN)

    override fun deserialize(decoder: Decoder): Boolean {
        // Non-JSON formats have no element to inspect, so they fall back to a strict boolean.
        if (decoder !is JsonDecoder) return decoder.decodeBoolean()
        // Objects and arrays give false.
        val primitive = decoder.decodeJsonElement() as? JsonPrimitive ?: return false
        // For example, 1 or "1" gives true, while 0 or "yes" gives false.
        return primitive.booleanOrNull ?: (primitive.content == "1")
    }

    override fun serialize(encoder: Encoder, value: Boolean) = encoder.encodeBoolean(value)
}
