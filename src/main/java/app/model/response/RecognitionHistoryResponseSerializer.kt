/*
 * Decodes RecognitionHistoryResponse by reading a SafeRecognitionHistoryResponse and copying its
 * four fields across, returning an all-null instance if decoding throws. Encoding writes nothing.
 */
package app.model.response

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class RecognitionHistoryResponseSerializer : KSerializer<RecognitionHistoryResponse> {

    /**
     * Opt-in is required because this descriptor factory is experimental; it copies the safe
     * type's structure under a new serial name.
     */
    @OptIn(ExperimentalSerializationApi::class)
    override val descriptor: SerialDescriptor = SerialDescriptor(
        "RecognitionHistoryResponseSerializer",
        SafeRecognitionHistoryResponse.serializer().descriptor
    )

    override fun serialize(encoder: Encoder, value: RecognitionHistoryResponse) {
        // Encoding is not supported; nothing is written
    }

    // Falls back to an empty response when the payload cannot be decoded
    override fun deserialize(decoder: Decoder): RecognitionHistoryResponse =
        runCatching {
            // Any exception thrown while decoding is caught by runCatching, so it becomes the
            // empty fallback instead of propagating.
            val safe = decoder.decodeSerializableValue(SafeRecognitionHistoryResponse.serializer())
            RecognitionHistoryResponse(safe.uploadTs, safe.image, safe.results, safe.category)
        }.getOrNull() ?: RecognitionHistoryResponse(null, null, null, null)
}
