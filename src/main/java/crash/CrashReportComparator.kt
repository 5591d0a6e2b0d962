/*
 * Sorts crash reports by descending timestamp, newest first; a report without a timestamp is
 * placed ahead of the other.
 */
package crash

import crashreport.CrashReport

/**
 * Comparator for CrashReport based on timestamp.
 */
class CrashReportComparator : Comparator<CrashReport> {

    override fun compare(o1: CrashReport, o2: CrashReport): Int {
        val t1 = o1.timestamp
            ?: return -1
        val t2 = o2.timestamp
            ?: return 1
        return t2.compareTo(t1)
    }

}
