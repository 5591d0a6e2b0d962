/*
 * Holds the conditions a piece of work waits for, as a value compared field by field. equals and
 * hashCode cover the same fields, so instances can act as map keys or set members.
 * ContentUriTrigger does the same for its uri and descendant flag.
 */
package app.work

import android.annotation.SuppressLint
import android.net.Uri

class Constraints(
    val requiredNetworkType: NetworkType,
    val requiresCharging : Boolean,
    val requiresDeviceIdle : Boolean,
    val requiresBatteryNotLow : Boolean,
    val requiresStorageNotLow : Boolean,
    val contentTriggerUpdateDelayMillis : Long,
    val contentTriggerMaxDelayMillis : Long,
    val contentUriTriggers: Set<ContentUriTrigger>
) {

    @SuppressLint("NewApi")
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || Constraints::class.java != other.javaClass) return false
        val that = other as Constraints
        if (requiresCharging != that.requiresCharging) return false
        if (requiresDeviceIdle != that.requiresDeviceIdle) return false
        if (requiresBatteryNotLow != that.requiresBatteryNotLow) return false
        if (requiresStorageNotLow != that.requiresStorageNotLow) return false
        if (contentTriggerUpdateDelayMillis != that.contentTriggerUpdateDelayMillis) return false
        if (contentTriggerMaxDelayMillis != that.contentTriggerMaxDelayMillis) return false
        // Set equality ignores order, so the same triggers in any order compare equal.
        return if (requiredNetworkType != that.requiredNetworkType) false else contentUriTriggers == that.contentUriTriggers
    }

    @SuppressLint("NewApi")
    override fun hashCode(): Int {
        // Each field is folded in by multiplying by 31, with booleans counted as 1 or 0.
        var i = (requiredNetworkType.hashCode() * 31 + (if (requiresCharging) 1 else 0)) * 31 +
                (if (requiresDeviceIdle) 1 else 0)
        i = (i * 31 + (if (requiresBatteryNotLow) 1 else 0)) * 31 +
                (if (requiresStorageNotLow) 1 else 0)

        val j = contentTriggerUpdateDelayMillis
        // A long is reduced to an int by xoring its upper 32 bits into the lower ones, as
        // Long.hashCode does. For -1L this gives 0.
        val i2 = ((i * 31 + (j xor j.ushr(32)).toInt()) * 31)

        val k = contentTriggerMaxDelayMillis
        return ((i2 + (k xor k.ushr(32)).toInt()) * 31) + contentUriTriggers.hashCode()
    }

    @SuppressLint("NewApi")
    override fun toString(): String {
        return "Constraints{" +
                "requiredNetworkType=" +
                requiredNetworkType +
                ", requiresCharging=" +
                requiresCharging +
                ", requiresDeviceIdle=" +
                requiresDeviceIdle +
                ", requiresBatteryNotLow=" +
                requiresBatteryNotLow +
                ", requiresStorageNotLow=" +
                requiresStorageNotLow +
                ", contentTriggerUpdateDelayMillis=" +
                contentTriggerUpdateDelayMillis +
                ", contentTriggerMaxDelayMillis=" +
                contentTriggerMaxDelayMillis +
                ", contentUriTriggers=" +
                contentUriTriggers +
                ", " +
                '}'
    }

    class ContentUriTrigger(
        val isForDescendants: Boolean,
        val uri: Uri
    ) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // A null other has a null class, so it compares unequal.
            if (ContentUriTrigger::class.java != other?.javaClass) return false
            val that = other as ContentUriTrigger
            if (uri != that.uri) return false
            return isForDescendants == that.isForDescendants
        }

        override fun hashCode(): Int {
            // Uses the same two fields as equals, so equal triggers hash equally.
            val i: Int = uri.hashCode() * 31
            return i + isForDescendants.hashCode()
        }
    }

    /**
     * The copy shares the other's contentUriTriggers set instead of copying it.
     */
    @SuppressLint("NewApi")
    constructor(other: Constraints) : this(
        other.requiredNetworkType,
        other.requiresCharging,
        other.requiresDeviceIdle,
        other.requiresBatteryNotLow,
        other.requiresStorageNotLow,
        other.contentTriggerUpdateDelayMillis,
        other.contentTriggerMaxDelayMillis,
        other.contentUriTriggers
    )

    companion object {

        // Requires no network and none of the device conditions, with -1 for both content trigger
        // delays and no content URIs.
        @JvmField
        val DEFAULT: Constraints = Constraints(
            NetworkType.NOT_REQUIRED,
            false,
            false,
            false,
            false,
            -1L,
            -1L,
            emptySet<ContentUriTrigger>()
        )
    }
}
