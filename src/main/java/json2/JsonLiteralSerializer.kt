/*
 * Writes a JSON literal by trying encodings in a fixed order. Reads one by decoding a whole JSON
 * element and requiring it to be a literal. Both directions require the JSON-specific encoder or
 * decoder.
 */
package json2

import jsoninternal.unexpectedJson
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializer for [JsonLiteral] class.
 * Because [JsonLiteral] represents Json primitives, it can be serialized only by [JsonDecoder]/[JsonEncoder].
 */
@OptIn(ExperimentalSerializationApi::class)
public object JsonLiteralSerializer : KSerializer<JsonLiteral> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("kotlinx.serialization.json.JsonLiteral", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: JsonLiteral) {
        verifyJsonEncoder(encoder)
        val content = value.content
        if (value.isString) {
            encoder.encodeString(content)
            return
        }
        // Non-string literals are tried in this order: inline descriptor, Long, ULong, Double,
        // strict Boolean, then plain string. The first match decides the type, so "1" is written
        // as a Long, not a Double.
        value.inlineDescriptor?.let {
            encoder.encodeInline(it).encodeString(content)
            return
        }
        content.toLongOrNull()?.let {
            encoder.encodeLong(it)
            return
        }
        // Only integers above Long.MAX_VALUE reach this step. For example, 9223372036854775808
        // becomes the bits of Long.MIN_VALUE, and the ULong inline descriptor lets the JSON
        // encoder write it back as unsigned.
        content.toULongOrNull()?.let {
            encoder.encodeInline(ULong.serializer().descriptor).encodeLong(it.toLong())
            return
        }
        content.toDoubleOrNull()?.let {
            encoder.encodeDouble(it)
            return
        }
        // Only the exact text "true" or "false" matches, so "True" falls through to a string.
        content.toBooleanStrictOrNull()?.let {
            encoder.encodeBoolean(it)
            return
        }
        encoder.encodeString(content)
    }

    override fun deserialize(decoder: Decoder): JsonLiteral {
        val element = asJsonDecoder(decoder).decodeJsonElement()
        // Any element that is not a literal is rejected, and its class is named in the message.
        if (element !is JsonLiteral) throw unexpectedJson(-1, "Unexpected JSON element, expected JsonLiteral, had ${element::class}", element.toString())
        return element
    }
}
