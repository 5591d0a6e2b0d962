/*
 * Gathers small stateless helpers behind one class, which also acts as a time source, a map
 * supplier and a stack-trace trimmer. The hash-table helpers work together: createTable picks a
 * byte, short or int bucket array by size, readTableValue and writeTableValue hide that choice,
 * and removeEntry walks and relinks bucket chains through them with selectBits.
 * utf8PartialCodePoint supplies the tail state that findMalformedUtf8Index returns for an
 * unfinished sequence.
 */
package app.work

import android.text.TextUtils
import authinfo.FactorInfo
import authinfo.PhoneFactorInfo
import authinfo.TotpFactorInfo
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.firebase_auth_api.a_2
import com.google.android.gms.internal.firebase_auth_api.zzafq
import com.google.android.gms.internal.firebase_auth_api.zzagq
import construct.InstanceSupplier
import construct.LinkedOrderedMap
import prefstore.DefaultMigrations
import prefstore.PreferenceStoreDelegate
import runtime.BuildersKt2
import runtime.DispatcherPool
import runtime.HashSmearing
import runtime.Supervisors
import stacktrace.StackTraceTrimmer
import storage.CorruptionFallback
import strings.FormatHelper
import textutil.Formatting

class CommonUtils :
    TimeSource,
    InstanceSupplier,
    StackTraceTrimmer {

    override fun currentTimeMillis(): Long {
        return System.currentTimeMillis()
    }
    override fun newMap(): Any {
        return LinkedOrderedMap<Any, Any>()
    }

    /**
     * Keeps the first occurrence of each element and at most ten consecutive copies of a repeating
     * block. A block is recognised when the current element was last seen offset positions back
     * and the next offset elements equal those starting at that earlier position. Example:
     * a,b,a,b,a,b,c keeps all seven; twelve copies of a,b followed by c come out as ten copies and
     * c.
     */
    override fun collapseStackTrace(elements: Array<StackTraceElement>): Array<StackTraceElement> {
        // Maps each element to the index where it was last processed. Elements inside a skipped
        // block are not recorded.
        val cache: HashMap<StackTraceElement?, Int?> = HashMap()
        val result = arrayOfNulls<StackTraceElement>(elements.size)
        var outIdx = 0
        var repeatCount = 1
        var i = 0
        while (i < elements.size) {
            val element = elements[i]
            val index = i
            val lastSeen = cache[element]

            // Detect loop
            var isLoop = false
            if (lastSeen != null) {
                val offset = i - lastSeen
                // The candidate repeat must end before the array does, so the comparison reads at
                // most index i + offset - 1.
                if (i + offset <= elements.size) {
                    var match = true
                    for (k in 0 until offset) {
                        if (elements[lastSeen + k] != elements[i + k]) {
                            match = false
                            break
                        }
                    }
                    if (match) {
                        isLoop = true
                        val length = i - lastSeen
                        // repeatCount counts copies in the current run, the first occurrence
                        // included. Once it reaches ten, further repeats are skipped without
                        // copying.
                        if (repeatCount < 10) {
                            // Copy the loop into the output buffer
                            System.arraycopy(elements, i, result, outIdx, length)
                            outIdx += length
                            repeatCount++
                        }
                        i += length - 1 // Skip ahead
                    }
                }
            }

            if (!isLoop) {
                result[outIdx++] = element
                // An element that does not start a repeat ends the run, so the next run counts
                // from one again.
                repeatCount = 1
            }

            cache[element] = index
            i++
        }
        // Output shorter than the input means something was dropped and the buffer is trimmed;
        // otherwise the input array itself is returned.
        if (outIdx < elements.size) {
            val expanded = arrayOfNulls<StackTraceElement>(outIdx)
            System.arraycopy(result, 0, expanded, 0, outIdx)
            @Suppress("UNCHECKED_CAST")
            return expanded as Array<StackTraceElement>
        }
        return elements
    }

    companion object {
        @JvmStatic
        fun checkNotSet(o: Any?, clazz: Class<*>) {
            if (o == null) throw IllegalStateException(clazz.canonicalName + " must be set")
        }

        @JvmStatic
        fun checkNotNullElements(i: Int, objs: Array<Any?>) {
            // Only the first i entries are checked; nulls after them are allowed.
            for (j in 0..<i) {
                if (objs[j] == null) {
                    throw NullPointerException(a_2.i(20, "at index ", j))
                }
            }
        }

        @JvmStatic
        fun checkNotNullWithMessage(any: Any?, message: String?) {
            if (any == null) throw NullPointerException(message)
        }

        @JvmStatic
        fun clampInt(i: Int, minVal: Int, maxVal: Int): Int {
            return if (i < minVal) minVal else if (i > maxVal) maxVal else i
        }

        @JvmStatic
        fun clampCapacity(i: Int, i2: Int): Int {
            // 1073741823 is 2^30 - 1. It is both the largest allowed i2 and the cap on the result:
            // clampCapacity(5, 10) is 10, and clampCapacity(2000000000, 10) is 1073741823.
            if (i2 > 1073741823) {
                throw IllegalArgumentException(Formatting.format("min (%s) must be less than or equal to max (%s)", i2, 1073741823))
            }
            return minOf(kotlin.math.max(i, i2), 1073741823)
        }

        @JvmStatic
        fun equalsNullable(a: Any?, b: Any?): Boolean {
            return if (a === b) true else a != null && a == b
        }

        @JvmStatic
        fun createTable(requested_len: Int): Any {
            // Integer.highestOneBit returns the value itself only for powers of two, so 8 passes
            // and 6 is rejected.
            if (requested_len < 2 || requested_len > 1073741824 ||
                Integer.highestOneBit(requested_len) != requested_len
            ) {
                throw IllegalArgumentException(
                    a_2.i(52, "must be power of 2 between 2^1 and 2^30: ", requested_len)
                )
            }

            // The narrowest element type that fits is used: up to 256 entries use bytes, up to
            // 65536 use shorts, and larger tables use ints.
            if (requested_len <= 0x100) {
                return ByteArray(requested_len)
            }

            if (requested_len <= 0x10000) {
                return ShortArray(requested_len)
            }

            return IntArray(requested_len)
        }

        @JvmStatic
        fun ensureScheme(url: String, uri: String): String {
            if (url.startsWith("https://") || url.startsWith("http://")) {
                return url
            }

            return FormatHelper.format(arrayOf<Any>(url), 1, uri, "format(...)")
        }

        @JvmStatic
        fun encodeBytePair(b1: Int, b2: Int): Int {
            // Returns -1 unless, as signed bytes, b1 is at most -12 (0xF4) and b2 at most -65
            // (0xBF). Otherwise b1 and b2 shifted left by 8 are combined with xor.
            if (b1 > -12 || b2 > -65) {
                return -1
            }

            return b1 xor (b2 shl 8)
        }

        @JvmStatic
        fun boxIntOrNull(key: Int): Int? {
            return if (key == Int.MIN_VALUE) null else key
        }

        @JvmStatic
        fun utf8PartialCodePoint(
            bytes: ByteArray, index: Int, limit: Int): Int {
            // bytes[index - 1] is the lead byte, and limit - index is how many bytes follow it,
            // from 0 to 2; any other count throws AssertionError. The result is -1 when a present
            // byte is out of range, otherwise the bytes combined by shifting and xor.
            val b1 = bytes[index - 1]
            return when (limit - index) {
                0 -> {
                    if (b1 > -12) -1 else b1.toInt()
                }

                1 -> encodeBytePair(b1.toInt(), bytes[index].toInt())
                2 -> {
                    val b2 = bytes[index].toInt()
                    val b3 = bytes[index + 1].toInt()
                    if (b1 <= -12 && b2 <= -65 && b3 <= -65) (b2 shl 8) xor b1.toInt() xor (b3 shl 16) else -1
                }

                else -> throw AssertionError()
            }
        }

        // Returns 0 when the bytes end on a complete sequence, -1 when they are malformed,
        // otherwise the state of the trailing partial sequence.
        @JvmStatic
        fun findMalformedUtf8Index(bytes: ByteArray, offset: Int, byteCount: Int): Int {
            // byteCount is used as an exclusive end index into bytes, not as a length counted from
            // offset.
            var i = offset

            // Skip leading ASCII bytes
            while (i < byteCount && bytes[i] >= 0) {
                i++
            }
            if (i >= byteCount) return 0

            while (i < byteCount) {
                val next = i + 1
                val b1 = bytes[i].toInt()
                if (b1 < 0) {
                    // As signed bytes, values below -32 (0x80 to 0xDF) take the two-byte path.
                    // Only leads from -62 (0xC2) up are accepted, so continuation bytes and 0xC0
                    // or 0xC1 used as leads fall through to -1.
                    if (b1 < -32) {
                        if (next >= byteCount) {
                            // A two-byte lead in the last position is returned as the partial
                            // state. It can be neither 0 nor -1 because it is below -32.
                            return b1
                        }
                        if (b1 >= -62) {
                            // i advances before the continuation check. If the check fails,
                            // control leaves the branch and reaches the -1 return.
                            i += 2
                            if (bytes[next] <= -65) {
                                continue
                            }
                        }
                    } else if (b1 < -16) {
                        if (next >= byteCount - 1) {
                            return utf8PartialCodePoint(bytes, next, byteCount)
                        }
                        val third = i + 2
                        val b2 = bytes[next].toInt()
                        // The second byte must be a continuation byte: at least 0xA0 after an 0xE0
                        // lead and below 0xA0 after an 0xED lead, as UTF-8 requires.
                        if (b2 <= -65 && (b1 != -32 || b2 >= -96) && (b1 != -19 || b2 < -96)) {
                            i += 3
                            if (bytes[third] <= -65) {
                                continue
                            }
                        }
                    } else {
                        // Four-byte leads need three more bytes. With fewer left, the partial
                        // state comes from utf8PartialCodePoint.
                        if (next >= byteCount - 2) {
                            return utf8PartialCodePoint(bytes, next, byteCount)
                        }
                        val third = i + 2
                        var b2 = bytes[next].toInt()
                        if (b2 <= -65) {
                            // Adding 112 and folding in the lead's low four bits lets one shift
                            // test the lead and second byte together. A nonzero result means the
                            // combination is invalid.
                            b2 += 112
                            if (((b2 + (b1 shl 28)) shr 30) == 0) {
                                val fourth = i + 3
                                if (bytes[third] <= -65) {
                                    i += 4
                                    if (bytes[fourth] <= -65) {
                                        continue
                                    }
                                }
                            }
                        }
                    }
                    return -1
                }
                // A non-negative byte between multi-byte sequences is ASCII and advances i by one.
                i = next
            }

            return 0
        }

        @JvmStatic
        fun selectBits(b1: Int, b2: Int, mask: Int): Int {
            // Takes the bits under mask from b2 and the rest from b1. For example,
            // selectBits(0xF0F0, 0x0005, 0x000F) is 0xF0F5.
            return (b1 and mask.inv()) or (b2 and mask)
        }

        @JvmStatic
        fun readTableValue(key: Int, table: Any): Int {
            // Byte and short values are masked so they read back unsigned: 200 is stored in a byte
            // table as -56 and read back as 200.
            if (table is ByteArray) return table[key].toInt() and 0xFF
            else if (table is ShortArray) return table[key].toInt() and 0xFFFF
            else return (table as IntArray)[key]
        }

        @JvmStatic
        fun writeTableValue(table: Any, item: Int, key: Int) {
            if (table is ByteArray) table[item] = key.toByte()
            else if (table is ShortArray) table[item] = key.toShort()
            else (table as IntArray)[item] = key
        }

        @JvmStatic
        fun interleave(left: String, right: String): String {
            val diff: Int = left.length - right.length
            // left must be as long as right or one character longer. For example,
            // interleave("ace", "bd") gives "abcde".
            require(!(diff < 0 || diff > 1)) { "Invalid input received" }
            val result = StringBuilder(left.length + right.length)
            for (i in left.indices) {
                result.append(left[i])
                if (right.length > i) {
                    result.append(right[i])
                }
            }
            return result.toString()
        }

        // Entries keep the hash prefix in the bits outside the mask and the 1-based next index inside it.
        @JvmStatic
        fun removeEntry(
            key: Any?,
            value: Any?,
            mask: Int,
            table: Any,
            nextArray: IntArray,
            uIntArray: Array<Any?>,
            vsizeUInt: Array<Any?>?,
        ): Int {
            // Returns the 0-based index of the removed entry, or -1 when nothing matches; values
            // are compared only when vsizeUInt is non-null. Links are 1-based so that 0 can mean
            // an empty bucket or the end of a chain, which is why idx is decremented before each
            // lookup.
            val hash = HashSmearing.smear(key)
            val bucket = hash and mask
            var idx = readTableValue(bucket, table)
            if (idx == 0) {
                return -1
            }
            val hashPrefixMask = mask.inv()
            val hashPrefix = hash and hashPrefixMask
            var prevIdx = -1 // Track this for list re-linking

            while (true) {
                idx--
                val entry = nextArray[idx]
                // The stored hash prefix is compared first, as a cheap filter, before equals runs
                // on keys and values.
                if ((entry and hashPrefixMask) == hashPrefix && equalsNullable(key, uIntArray[idx]) &&
                    (vsizeUInt == null || equalsNullable(value, vsizeUInt[idx]))
                ) {
                    val nextIdx = entry and mask
                    // The successor is written into the bucket when the match heads the chain.
                    // Otherwise it goes into the predecessor's next bits, and the predecessor
                    // keeps its hash prefix.
                    if (prevIdx == -1) {
                        writeTableValue(table, bucket, nextIdx)
                    } else {
                        nextArray[prevIdx] = selectBits(nextArray[prevIdx], nextIdx, mask)
                    }
                    return idx
                }
                val nextIdx = entry and mask
                if (nextIdx == 0) {
                    return -1
                }
                prevIdx = idx
                // prevIdx holds the 0-based index, while idx takes the 1-based link and is
                // decremented at the top of the loop.
                idx = nextIdx
            }
        }

        // The mask picks which arguments fall back to their defaults.
        @JvmStatic
        fun createDataStore(
            name: String,
            corruptionHandler: CorruptionFallback?,
            mask: Int,
        ): PreferenceStoreDelegate {
            // Bit 2 drops the given corruption handler, bit 4 selects DefaultMigrations, and bit 8
            // builds a scope from the IO dispatcher pool with a supervisor.
            var handler = corruptionHandler
            if ((mask and 2) != 0) {
                handler = null
            }
            val produceMigrations = if ((mask and 4) != 0) DefaultMigrations else null
            val scope = if ((mask and 8) != 0) {
                BuildersKt2.scopeOf(DispatcherPool.io + Supervisors.create())
            } else {
                null
            }
            // When bit 4 or bit 8 is clear, the matching value is null and the non-null assertion
            // throws NullPointerException, so callers must set both bits.
            return PreferenceStoreDelegate(name, handler, produceMigrations!!, scope!!)
        }

        @JvmStatic
        fun toMultiFactorInfo(
            info: zzafq?,
        ): FactorInfo? {
            if (info == null) {
                return null
            }
            // A non-empty zze() selects a PhoneFactorInfo, so checkNotEmpty cannot fail here.
            // Otherwise a non-null zzb() selects a TotpFactorInfo, and anything else maps to null.
            if (!TextUtils.isEmpty(info.zze())) {
                val uid = info.zzd()
                val displayName = info.zzc()
                val enrollmentTimestamp = info.zza()
                val phoneNumber = Preconditions.checkNotEmpty(info.zze())
                // The two constructors take the enrollment timestamp in different positions: first
                // here, third for TotpFactorInfo.
                return PhoneFactorInfo(
                    enrollmentTimestamp, uid, displayName, phoneNumber
                )
            } else if (info.zzb() != null) {
                val uid = info.zzd()
                val displayName = info.zzc()
                val enrollmentTimestamp = info.zza()
                val totpInfo = com.google.android.gms.common.internal.Preconditions
                    .checkNotNull<zzagq>(info.zzb(), "totpInfo cannot be null.")
                return TotpFactorInfo(
                    uid, displayName, enrollmentTimestamp, totpInfo
                )
            }
            return null
        }

        @JvmStatic
        fun toMultiFactorList(
            infos: List<zzafq>?,
        ): ArrayList<FactorInfo> {
            // Null or empty input gives a new empty list. Records that map to null are left out,
            // so the result can be shorter than the input.
            if (infos == null || infos.isEmpty()) {
                return ArrayList()
            } else {
                val multiFactorInfoList: ArrayList<FactorInfo> = ArrayList()
                for (info in infos) {
                    val multiFactorInfo = toMultiFactorInfo(info)
                    if (multiFactorInfo != null) {
                        multiFactorInfoList.add(multiFactorInfo)
                    }
                }
                return multiFactorInfoList
            }
        }

    }
}
