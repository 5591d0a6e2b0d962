/*
 * An App Startup initializer that plants the app's TimberTree and returns the list of currently
 * planted trees.
 */
package rock.identifier.app.logging

import android.content.Context
import androidx.startup.Initializer
import log.TimberTree
import timber.log.Timber

class TimberInitializer : Initializer<List<Timber.Tree>> {

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()

    override fun create(context: Context): List<Timber.Tree> {
        // Each plant adds another tree, so running this twice would log every message twice.
        plantTree()
        return Timber.forest()
    }

    private fun plantTree() {
        Timber.plant(TimberTree())
    }
}
