/*
 * A Glide module that checks Koin for an OkHttpClient under "CLIENT_HTTP_MAIN". If one is found,
 * Glide's URL loading switches to that client, so image requests share its setup. If not, Glide
 * keeps its default network loader.
 */
package rock.identifier.app.glide

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.module.AppGlideModule
import okhttp3.OkHttpClient
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named
import timber.log.Timber
import java.io.InputStream

@GlideModule
class RockAppGlideModule : AppGlideModule(), KoinComponent {

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        Timber.d("registerComponents")
        getOkHttpClient()?.let { client ->
            Timber.d("replace glide OkHttpUrlLoader")
            // Replace, rather than append, removes the default loader, so every
            // GlideUrl-to-InputStream load goes through OkHttp.
            registry.replace(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(client))
        }
    }

    private fun getOkHttpClient(): OkHttpClient? {

        // getOrNull returns null instead of throwing when no such definition is registered.
        return getKoin().getOrNull(qualifier = named("CLIENT_HTTP_MAIN"))
    }
}
