package ck

import java.util.concurrent.ConcurrentHashMap

/**
 * Holds Scope instances
 */
class c_2(_koin: sj.a_2) {
    @JvmField
    val a: sj.a_2 = _koin

    @JvmField
    val b = HashSet<bk.a_2>()

    @JvmField
    val c = ConcurrentHashMap<String, dk.c_2>()

    /**
     * Default Root Scope
     */
    @JvmField
    val d = dk.c_2(e, "_root_", true, _koin)

    /**
     * The property initializer for d runs before this block, so d is already built when it is
     * stored here.
     */
    init {
        // register the root scope under its id
        b.add(e)
        // This key must equal the id string passed to d, or lookups of the root scope by id will
        // miss it.
        c["_root_"] = d
    }

    companion object {
        @JvmField
        val e = bk.c_2("_root_")
    }
}
