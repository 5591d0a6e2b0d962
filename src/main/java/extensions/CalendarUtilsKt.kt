/*
 * Tells whether two Calendars share year and day-of-year, each read in its own zone.
 */
package extensions

import java.util.Calendar

public fun Calendar.isSameDay(other: Calendar): Boolean {
    return get(Calendar.YEAR) == other.get(Calendar.YEAR) &&
        get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR)
}
