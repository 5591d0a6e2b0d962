/*
 * Stores one boolean outcome per URL in a private preferences file through onResult and reads them
 * all back sorted by URL; the companion holds a soft-referenced shared instance.
 */
package app.banner

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import java.lang.ref.SoftReference
import java.util.TreeMap

class PrefsBannerStatusStore(context: Context) : Callback {
    val prefs: SharedPreferences = context.getSharedPreferences("PrecachedBannerStatus", Context.MODE_PRIVATE)
    override fun onResult(url: String, success: Boolean) {
        prefs.edit {
            putBoolean(url, success)
        }
    }

    /**
     * Each stored value goes through its string form, so only "true" (any case) maps to true and
     * anything else, null included, maps to false.
     */
    fun getAllStatuses(): TreeMap<String, Boolean> = TreeMap(prefs.all.mapValues { (_, success) -> success.toString().toBoolean() })

    companion object {
        var instance = SoftReference<PrefsBannerStatusStore>(null)
    }

}
