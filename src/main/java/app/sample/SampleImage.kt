package app.sample

import kotlin.random.Random

/** The ~15 KB body of the speed-test and warm-up uploads (POST /images/bytes15k). */
object SampleImage {

    private const val SIZE = 15 * 1024

    /** A new copy on each call (fixed pseudo-random bytes, so it does not compress). */
    fun load(): ByteArray = Random(SIZE).nextBytes(SIZE)
}
