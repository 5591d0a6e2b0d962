/*
 * Holds the given sj.a_2 with a concurrent string-keyed map of non-null values.
 */
package ck

import java.util.concurrent.ConcurrentHashMap

class b_2(_koin: sj.a_2) {
    @JvmField
    val a: sj.a_2 = _koin

    @JvmField
    val b = ConcurrentHashMap<String, Any>()
}
