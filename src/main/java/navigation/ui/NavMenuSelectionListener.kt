/*
 * Keeps a navigation bar's checked item in sync with the NavController by checking each menu item
 * whose id matches the new destination or one of its parent graphs. The bar is held weakly; once
 * it is gone, the listener unregisters itself on the next change.
 */
package navigation.ui

import android.os.Bundle
import androidx.navigation.FloatingWindow
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import com.google.android.material.navigation.NavigationBarView
import java.lang.ref.WeakReference

class NavMenuSelectionListener(
    val navBarRef: WeakReference<NavigationBarView>,
    val navController: NavController
) : NavController.OnDestinationChangedListener {

    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        val view = navBarRef.get()
        if (view == null) {
            navController.removeOnDestinationChangedListener(this)
            return
        }
        // Floating destinations such as dialogs leave the current selection unchanged.
        if (destination !is FloatingWindow) {
            val size = view.menu.size()
            for (h in 0 until size) {
                val item = view.menu.getItem(h)
                if (destination.matchesDestination(item.itemId)) {
                    item.isChecked = true
                }
            }
        }
    }
}
