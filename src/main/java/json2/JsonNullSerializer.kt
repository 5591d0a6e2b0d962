/*
 * Writes and reads the JSON null value, accepting only the JSON-specific encoder and decoder.
 */
package json2

import jsoninternal.JsonDecodingException
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializer for [JsonNull] class.
 */
@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
public object JsonNullSerializer : KSerializer<JsonNull> {
    /**
     * The descriptor has OBJECT kind and no elements, since the value carries no data.
     */
    override val descriptor: SerialDescriptor = buildSerialDescriptor(
        "kotlinx.serialization.json.JsonNull",
        StructureKind.OBJECT
    ) {}

    override fun serialize(encoder: Encoder, value: JsonNull) {
        verifyJsonEncoder(encoder)
        encoder.encodeNull()
    }

    override fun deserialize(decoder: Decoder): JsonNull {
        // This call is made only for its check; the decoder it returns is not used.
        asJsonDecoder(decoder)
        // A false not-null mark means the next token is null, which decodeNull then consumes; any
        // other token throws.
        if (!decoder.decodeNotNullMark()) {
            decoder.decodeNull()
            return JsonNull
        }
        throw JsonDecodingException("Expected 'null' literal")
    }
}
