package app.transform

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

/**
 * ### Toolbar Helper
 * Sets this [Toolbar] as the support action bar of the fragment's host [AppCompatActivity],
 * if the host is one, and sets up the navigation callback.
 *
 * @param onNavigationClicked Called when the navigation button is clicked.
 */
fun Toolbar.setupNavigation(
    fragment: Fragment,
    onNavigationClicked: () -> Unit
) {
    // When the host is not an AppCompatActivity, no action bar is set up, but the click listener
    // is still attached.
    val host = (fragment.activity as? AppCompatActivity)
    host?.setSupportActionBar(this)
    host?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
    host?.supportActionBar?.setDisplayShowTitleEnabled(false)
    setNavigationOnClickListener { onNavigationClicked() }
    navigationContentDescription = null
}
