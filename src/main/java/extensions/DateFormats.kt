package extensions

import java.text.DateFormat

/** The device locale's short date format (e.g. 12/17/26), made on first use. */
val shortDateFormat: Lazy<DateFormat> = lazy { DateFormat.getDateInstance(DateFormat.SHORT) }
