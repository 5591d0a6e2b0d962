/*
 * Locates a table-style metadata record inside a memory-mapped file and returns a MetadataBox
 * pointing at its root table and vtable; it also tests whether a Kotlin type is a value class and
 * normalizes whitespace in text. readMetadataBox walks a big-endian header: a brand list gives the
 * offset of the meta box, the meta box lists items, and the first item of a matching type gives
 * where the root table starts. From there the buffer is switched to little-endian, and the
 * returned box keeps using that same buffer.
 */
package app.imageutil

import dh.fqNameOf
import java.io.IOException
import java.nio.ByteOrder
import java.nio.MappedByteBuffer
import java.util.ArrayDeque
import k2.MetadataBox
import nh.KotlinType
import sh.upperBound
import uf.SpecialNames
import xf.ClassDescriptor
import xf.TypeParameterDescriptor
import zb.DequeFactory
import app.resolution.isValueClass

internal class MetadataReader : DequeFactory {
    /**
     * Each call hands out a new, empty ArrayDeque.
     */
    override fun create(): Any {
        return ArrayDeque<Any>()
    }

    companion object {
        @JvmStatic
        fun readMetadataBox(fileMap: MappedByteBuffer): MetadataBox {
            // Working on a duplicate shares the mapped bytes but leaves the caller's buffer
            // position and order untouched.
            val fileBuffer = fileMap.duplicate().apply { order(ByteOrder.BIG_ENDIAN) }

            fileBuffer.run {

                position(position() + 4)

                // Read as unsigned; a count above 100 is rejected with IOException before any
                // entry is read.
                val compatible_brands_num = short.toInt() and 0xFFFF
                if (compatible_brands_num > 100) {
                    throw IOException("Cannot read metadata.")
                }

                position(position() + 6)

                // search for meta box
                var metaItemOffset: Long = -1
                // Each brand entry takes 16 bytes: a type int, 4 skipped bytes, an unsigned size
                // used as the meta offset, and 4 more skipped bytes.
                for (ind in 0 until compatible_brands_num) {
                    val metaCompatibleBrand: Int = int

                    position(position() + 4)

                    var metaItemSize: Long = int.toLong() and 0xFFFFFFFFL

                    position(position() + 4)

                    // 0x6d657461 meta
                    if (0x6d657461L == metaCompatibleBrand.toLong()) {
                        metaItemOffset = metaItemSize
                        break
                    }
                }
                // search for meta box finish

                if (metaItemOffset != -1L) {
                    // skip until meta
                    position((metaItemOffset - position()).toInt() + position())

                    // After jumping to the meta offset, 12 header bytes are skipped before the
                    // unsigned item count is read.
                    position(position() + 12)

                    val numItems = int.toLong() and 0xFFFFFFFFL

                    // Each item record is three ints: type, size and one ignored value. The first
                    // matching type ends the search, and its size is added to the meta offset to
                    // find the table.
                    for (ind in 0 until numItems) {
                        val infeChunkType: Int = int
                        val infeChunkSize: Long = int.toLong() and 0xFFFFFFFFL
                        getInt()

                        // 0x456D6A69 "Emji", 0x656D6A69 "emji"
                        if (0x456D6A69 != infeChunkType && 0x656D6A69 != infeChunkType) continue
                        position((infeChunkSize + metaItemOffset).toInt())

                        // the root table is read little-endian from the current position
                        val metadata = MetadataBox()
                        order(ByteOrder.LITTLE_ENDIAN)
                        // The int at the table start is a relative offset: position 200 holding 16
                        // puts the root at 216, and the signed int 8 stored at 216 puts the vtable
                        // at 208.
                        val rootPosition = position() + getInt(position())
                        metadata.buffer = this
                        metadata.bufferPosition = rootPosition
                        metadata.vtableStart = rootPosition - getInt(rootPosition)
                        metadata.vtableSize = metadata.buffer.getShort(metadata.vtableStart).toInt()
                        return metadata
                    }
                }
            }
            // Reached when no meta entry is found or no item matches.
            throw IOException("Cannot read metadata.")
        }

        /**
         * True for a value class whose name is not the anonymous special name, or for a type
         * parameter whose upper bound passes the same test, checked recursively through the
         * bounds.
         */
        @JvmStatic
        fun isValueClassType(kotlinType: KotlinType): Boolean {
            val c = kotlinType.constructor.declarationDescriptor
            if (c != null && c.isValueClass()) {
                if ((c as ClassDescriptor).fqNameOf != SpecialNames.ANONYMOUS) {
                    return true
                }
            }
            val c2 = kotlinType.constructor.declarationDescriptor
            if (c2 is TypeParameterDescriptor && isValueClassType(c2.upperBound)) {
                return true
            }

            return false
        }

        /**
         * Gives the same result as the file-private version in BitmapCompression, built from the
         * shared TrimStringFunction and NotBlankFunction; lines "  a", "" and " b " become "a b".
         */
        @JvmStatic
        fun String.normalizeWords(): String {
            return lineSequence()
                .map(TrimStringFunction)
                .filter(NotBlankFunction)
                .joinToString(separator = " ")
        }

    }
}
