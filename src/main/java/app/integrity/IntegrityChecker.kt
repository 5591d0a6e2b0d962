/*
 * Runs a native detection model on a string and turns its label into a Boolean. It returns false
 * if CrashShield already tracks this object. It also returns false if any step throws, after
 * reporting the error to CrashShield.
 */
package app.integrity

import app.crash.CrashShield
import tensor.NativeFeatureBridge

object IntegrityChecker {
    var isEnabled = false
    var isInitialized = false

    // Returns true unless the integrity model classifies the input as "none".
    fun detectIntegrity(input: String): Boolean {
        var b = false
        if (CrashShield.isTracked(this)) return b

        val tracked = try {
            CrashShield.isTracked(this)
        } catch (e: Throwable) {
            CrashShield.reportCrash(this, e)
            return b
        }

        var outcome: String? = null
        if (!tracked) {
            try {
                // The model gets a zero-filled 30-float feature array together with the text, and
                // only the first label of its output is read.
                val fs = FloatArray(30) { 0f }
                val result = NativeFeatureBridge.predict(
                    NativeFeatureBridge.Feature.MTML_INTEGRITY_DETECT,
                    arrayOf(fs),
                    arrayOf(input)
                )
                // A null result or a null first label counts as "none", so the method returns
                // false.
                outcome = result?.get(0) ?: "none"
            } catch (e: Throwable) {
                try {
                    CrashShield.reportCrash(this, e)
                } catch (e2: Throwable) {
                    CrashShield.reportCrash(this, e2)
                    return b
                }
                return b
            }
        }

        try {
            return outcome != "none"
        } catch (e: Throwable) {
            CrashShield.reportCrash(this, e)
        }

        return false
    }
}
