package app.banner

import android.content.Context
import java.lang.ref.SoftReference

/** Hands out the shared [PrefsBannerStatusStore], creating it again once the cached one has been collected. */
object BannerStatusStoreFactory {
    /** Return the [PrefsBannerStatusStore]. */
    fun getStore(context: Context): PrefsBannerStatusStore = synchronized(PrefsBannerStatusStore) {
        // Locking on the companion stops two callers each creating a store while the reference is
        // empty.
        PrefsBannerStatusStore.instance.get()
            ?: PrefsBannerStatusStore(context).also { PrefsBannerStatusStore.instance = SoftReference(it) }
    }
}
