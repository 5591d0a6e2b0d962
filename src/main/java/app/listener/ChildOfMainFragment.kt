/*
 * Base class for fragments nested inside MainFragment. It makes theme, view model, back-press and
 * view binding setup final no-ops so that subclasses cannot override them, and it hands navigation
 * commands up to the nearest MainFragment ancestor.
 */
package app.listener

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import app.dialog2.NavCommand
import app.navigation.BaseFragment
import app.navigation.BaseNavigationViewModel
import rock.identifier.app.view.fragment.main.MainFragment

abstract class ChildOfMainFragment<V : BaseNavigationViewModel>(@LayoutRes layoutRes: Int) : BaseFragment<V>(layoutRes) {

    final override fun setTheme(theme: Int) {
        //Do nothing
    }

    final override fun setupViewModel() {
        //Do nothing
    }

    final override fun setupBackPress() {
        //Do nothing
    }

    final override fun bindViews() {
        //Do nothing
    }

    final override fun handleCommand(command: NavCommand.NavAction) {
        // If no MainFragment ancestor exists, for example when the fragment is detached, the
        // command is silently dropped.
        findMainFragment()?.handleCommand(command)
    }

    fun findMainFragment(): MainFragment? {
        var parent: Fragment? = this
        // Starts at this fragment and climbs parentFragment links. It stops at the first
        // MainFragment, or ends with null at the top of the chain.
        while (parent != null && parent !is MainFragment) {
            parent = parent.parentFragment
        }
        return parent as? MainFragment
    }
}
