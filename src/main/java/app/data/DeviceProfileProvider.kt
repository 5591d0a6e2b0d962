/*
 * Supplies a device profile made of build information, plus a unit system chosen from the locale's
 * country. Both properties are recomputed on every read.
 */
package app.data

import android.content.Context
import android.content.res.Resources
import android.os.Build
import app.session.Profile
import model.DeviceInfo
import model.UnitSystem
import java.util.Locale

class DeviceProfileProvider(private val context: Context) : Profile {

    override val preferences: DeviceInfo
        get() = DeviceInfo(
            androidVersion = Build.VERSION.RELEASE,
            make = Build.BRAND,
            model = Build.MODEL,
        )

    override val account: UnitSystem
        get() {
            // Takes the first non-blank country from the app locale, then the system locale, then
            // the default Locale, and falls back to "US".
            val country = context.resources.configuration.locales[0].country.takeIf { !it.isNullOrBlank() }
                ?: Resources.getSystem().configuration.locales[0].country.takeIf { !it.isNullOrBlank() }
                ?: Locale.getDefault().country.takeIf { !it.isNullOrBlank() }
                ?: Locale.US.country

            // Uppercasing makes "gb" match GB and give IMPERIAL. Only US gives IMPERIAL_US, and
            // any other country gives METRIC.
            return when (country.uppercase()) {
                "US" -> UnitSystem.IMPERIAL_US
                "GB",
                "LR",
                "MM",
                -> UnitSystem.IMPERIAL
                else -> UnitSystem.METRIC
            }
        }
}
