package data.sync

/**
 * A sync timestamp as the backend sends it (the collections `ts`), kept as its raw string.
 */
@JvmInline
value class Timestamp(val value: String)
