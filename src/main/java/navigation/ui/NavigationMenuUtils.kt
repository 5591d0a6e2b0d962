/*
 * Helpers for menu-driven navigation: matchesDestination tests whether a destination or any
 * ancestor graph has a given id, and onNavDestinationSelected navigates to a menu item's id with
 * single-top, state-restoring options and default animations, then reports success by checking the
 * resulting destination.
 */
package navigation.ui

import android.util.Log
import android.view.Menu
import android.view.MenuItem
import androidx.annotation.IdRes
import androidx.navigation.ActivityNavigator
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavOptions
import rock.identifier.stone.gem.crystal.mineral.R

/**
 * Walks parent links until null, so a destination inside a nested graph whose id is X matches X
 * even though its own id differs.
 */
fun NavDestination.matchesDestination(@IdRes destId: Int): Boolean {
    return generateSequence(this) {
            node -> node.parent
    }.any { it.id == destId }
}

fun onNavDestinationSelected(item: MenuItem, navController: NavController): Boolean {
    val builder = NavOptions.Builder()
        .setLaunchSingleTop(true)
        .setRestoreState(true)
    // Both non-null assertions assume a current destination that sits inside a graph; the item id
    // is then looked up from that graph, searching its parents too.
    val currentRoute = navController.currentDestination!!.parent!!
    // Activity destinations take view animations from anim resources; all others use animator
    // resources.
    if (currentRoute.findNode(item.itemId, true) is ActivityNavigator.Destination) {
        builder.setEnterAnim(R.anim.nav_default_enter_anim)
            .setExitAnim(R.anim.nav_default_exit_anim)
            .setPopEnterAnim(R.anim.nav_default_pop_enter_anim)
            .setPopExitAnim(R.anim.nav_default_pop_exit_anim)
    } else {
        builder.setEnterAnim(R.animator.nav_default_enter_anim)
            .setExitAnim(R.animator.nav_default_exit_anim)
            .setPopEnterAnim(R.animator.nav_default_pop_enter_anim)
            .setPopExitAnim(R.animator.nav_default_pop_exit_anim)
    }
    // Items outside the secondary category pop back to the graph's start destination, saving its state
    if ((item.order and Menu.CATEGORY_SECONDARY) == 0) {
        builder.setPopUpTo(
            navController.graph.findStartDestination().id,
            inclusive = false,
            saveState = true
        )
    }
    @IdRes val destId = item.itemId

    return try {
        navController.navigate(
            destId, null,
            builder.build(), null
        )
        // navigate can return without landing on the item's destination, so the result comes from
        // re-checking the new current destination, with null counting as failure.
        navController.currentDestination?.matchesDestination(destId) ?: false
    } catch (e: IllegalArgumentException) {
        // Reached when navigate rejects an id that is not reachable from the current destination;
        // the failure is logged and reported as false.
        Log.i(
            "NavigationUI",
            "Ignoring onNavDestinationSelected for MenuItem ${NavDestination.getDisplayName(navController.context, destId)} as it cannot be found from the current destination ${navController.currentDestination}",
            e
        )
        false
    }
}
