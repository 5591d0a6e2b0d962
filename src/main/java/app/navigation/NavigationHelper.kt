package app.navigation

import android.os.Bundle
import androidx.navigation.fragment.FragmentNavigator

/**
 * Navigation by action or destination id; a single pop-up target, or none.
 */
interface NavigationHelper {

    fun navigate(
        action: Int,
        args: Bundle? = null,
        popUpToIds: Int? = null,
        isPopUpInclusive: Boolean = false,
        isGlobal: Boolean = false,
        extras: FragmentNavigator.Extras? = null,
    )
}
