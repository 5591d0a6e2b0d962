/*
 * Marks objects as crash-reported in a weakly held set and, when logging is on, logs the throwable
 * and saves a crash report. reportCrash does nothing at all while enabled is false.
 */
package app.crash

import app.crashreport.CrashLogger
import app.crashreport.CrashReport
import app.sdk.FeatureManager
import java.util.Collections
import java.util.WeakHashMap

object CrashShield {

	/**
	 * Weak keys let tracked objects be garbage collected, so isTracked turns false once an object
	 * is gone.
	 */
	private val reportedObjects: MutableSet<Any> = Collections.newSetFromMap(WeakHashMap())

	var enabled = false

	@JvmStatic
	fun reportCrash(o: Any, throwable: Throwable?) {
		if (!enabled) return
		reportedObjects.add(o)
		if (FeatureManager.isLoggingEnabled()) {
			CrashLogger.log(throwable)
			CrashReport.Builder.build(throwable, CrashReport.Type.CrashShield).save()
		}
	}

	@JvmStatic
	fun isTracked(o: Any): Boolean {
		return reportedObjects.contains(o)
	}
}
