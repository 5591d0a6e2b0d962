/*
 * Holds the given sj.a_2 with a concurrent string-keyed map and a plain int-keyed map.
 */
package ck

import java.util.concurrent.ConcurrentHashMap
import xj.e_2

class a_2(_koin: sj.a_2) {
    @JvmField
    val a: sj.a_2 = _koin

    @JvmField
    val b = ConcurrentHashMap<String, Any?>()

    @JvmField
    val c = HashMap<Int, e_2<*>>()
}
