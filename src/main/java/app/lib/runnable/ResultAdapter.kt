/*
 * Adapts two callback styles: d fans one value out to two listeners, and c either hooks the
 * completer to a job or stores it in a reference and returns a surface name.
 */
package app.lib.runnable

import java.util.concurrent.atomic.AtomicReference

class ResultAdapter(@JvmField val type: Int, @JvmField val f: Any?, @JvmField val s: Any?,) : w0.b_2.c_2, fb.a_2.a_3 {
    // Forwards the value to both wrapped listeners.
    override fun d(value: fb.b_2?) {
        val first = f as fb.a_2.a_3
        val second = s as fb.a_2.a_3
        first.d(value)
        second.d(value)
    }

    override fun c(completer: w0.b_2.a_2?): Any? {
        if (type != 0) {
            val job = f as ai.r0_2
            job.N(b3.a_2(completer, job))
            return s
        }
        @Suppress("UNCHECKED_CAST")
        val reference = f as AtomicReference<Any?>
        // A null name still yields the text null-Surface through string concatenation.
        val name = s as String?
        reference.set(completer)
        return name + "-Surface"
    }
}
