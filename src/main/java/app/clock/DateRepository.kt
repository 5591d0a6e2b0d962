package app.clock

import java.util.Calendar

/** The current moment as a UTC calendar. */
interface DateRepository {
    val utcCalendar: Calendar

    fun now(): Calendar = utcCalendar
}
