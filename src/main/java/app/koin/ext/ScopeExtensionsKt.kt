/*
 * Gets a c_2 from three known receiver types, otherwise from uj.a_2.b, throwing
 * IllegalStateException when that is null.
 */
package app.koin.ext

import android.content.ComponentCallbacks
import dk.c_2

fun ComponentCallbacks.getScope(): c_2 {
    return when (this) {
        is nj.a_2 -> this.a()
        is tj.b_2 -> this.a()
        is tj.a_2 -> this.j().a.d
        else -> {
            val koinApplication = uj.a_2.b ?: error("KoinApplication has not been started")
            koinApplication.a.d
        }
    }
}
