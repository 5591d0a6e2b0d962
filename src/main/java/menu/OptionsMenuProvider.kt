package menu

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.core.view.MenuProvider
import rock.identifier.stone.gem.crystal.mineral.R

/**
 * The collection screen's menu (its options button); a picked item goes to [onItemSelected].
 */
class OptionsMenuProvider(private val onItemSelected: (MenuItem) -> Boolean) : MenuProvider {

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_rock_collection, menu)
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean = onItemSelected(menuItem)
}
