/*
 * Supplies a Calendar in the UTC time zone each time the property is read.
 */
package app.clock

import java.util.Calendar
import java.util.TimeZone

class UtcCalendarProvider() : DateRepository {

    /**
     * Each read calls Calendar.getInstance, so every caller gets its own new Calendar to change.
     */
    override val utcCalendar: Calendar
        get() = Calendar.getInstance(
            TimeZone.getTimeZone(
                "UTC"
            )
        )

}
