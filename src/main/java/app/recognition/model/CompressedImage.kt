/*
 * Holds an encoded image's bytes with its name and media type, and overrides equality, hashing and
 * text output so the byte array is treated by content, not by reference.
 */
package app.recognition.model

import java.util.Objects

data class CompressedImage(
        val data: ByteArray,
        val name: String,
        val mediaType: String
) {
    // Image bytes are compared by content
    override fun equals(other: Any?): Boolean =
            other is CompressedImage && name == other.name && data.contentEquals(other.data) && other.mediaType == mediaType

    override fun hashCode(): Int = Objects.hash(name, data.contentHashCode(), mediaType)

    override fun toString(): String =
            "CompressedImage(name=$name, data=${data.contentToString()}, mediaType=$mediaType)"
}
