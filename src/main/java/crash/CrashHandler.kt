/*
 * Catches uncaught exceptions, sends a crash report when any frame in the exception's cause chain
 * is recognized by CrashFileStore, then passes the exception on to defaultHandler if one is set.
 * The companion reads crash files from the store's directory, keeps the pending ones sorted newest
 * first, and saves up to five of them as JSON through CrashFileStore.
 */
package crash

import callbacks.ReportCallback
import crashreport.CrashFileFilter
import crashreport.CrashFileStore
import crashreport.CrashLogger
import crashreport.CrashReport
import org.json.JSONArray
import sdk.CrashGate
import java.lang.Thread.UncaughtExceptionHandler
import kotlin.math.min

class CrashHandler(
    @JvmField val defaultHandler: UncaughtExceptionHandler?
) : UncaughtExceptionHandler {

    override fun uncaughtException(thread: Thread, exception: Throwable) {
        if (exception != null) {
            // The loop ends on a null cause or on a cause that refers to itself, so a self-caused
            // throwable cannot loop forever; at most one report is sent, and it carries the
            // top-level exception rather than the matching cause.
            var cause: Throwable? = exception
            var lastCause: Throwable? = null
            // Walk the cause chain; report once as soon as any frame belongs to a crash element.
            causes@ while (cause != null && cause !== lastCause) {
                for (element in cause.stackTrace!!) {
                    if (CrashFileStore.isCrashElement(element)) {
                        CrashLogger.log(exception)
                        CrashReport.CrashFactory.create(exception, CrashReport.CrashReportType.CrashReport)
                            .send()
                        break@causes
                    }
                }
                lastCause = cause
                cause = cause.cause
            }
        }
        // The exception is handed to defaultHandler whether or not a report was sent.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, exception)
        }
    }

    companion object {
        private const val CRASH_REPORTS_KEY = "crash_reports"
        private const val MAX_CRASH_REPORTS_UPLOAD_COUNT = 5

        @JvmField
        var instance: CrashHandler? = null

        /**
         * Passes at most [MAX_CRASH_REPORTS_UPLOAD_COUNT] pending crash reports, ordered by
         * [CrashReportComparator], to [CrashFileStore.save] under [CRASH_REPORTS_KEY].
         */
        fun uploadCrashReports() {
            if (CrashGate.isBlocked()) {
                return
            }
            val crashDir = CrashFileStore.crashDirectory()
            val files = crashDir?.listFiles(CrashFileFilter(0)) ?: emptyArray()
            val reports = files.map { CrashReport.CrashFactory.fromFile(it) }
            val sortedReports: List<CrashReport> =
                reports.filter { it.isPending() }
                    .sortedWith(CrashReportComparator())
            val jsonReports = JSONArray().apply {
                // With eight pending reports, only the first five enter the JSON array, while
                // ReportCallback still receives all eight.
                for (index in 0 until min(sortedReports.size, MAX_CRASH_REPORTS_UPLOAD_COUNT)) {
                    put(sortedReports[index])
                }
            }
            CrashFileStore.save(CRASH_REPORTS_KEY, jsonReports, ReportCallback(sortedReports, 2))
        }
    }

}
