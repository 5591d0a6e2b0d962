package app.ui

import android.app.Activity

/**
 * The activity on screen, or null.
 */
interface ActivityProvider {
    fun getActivity(): Activity?
}
