/*
 * Posted task that moves the gallery fragment's view pager to a stored position, animated or not.
 */
package app.gallery.ui

import rock.identifier.features.gallery.ui.GalleryFragment

internal class GalleryScrollRunnable(
    private val fragment: GalleryFragment,
    private val position: Int,
    private val smoothScroll: Boolean
) : Runnable {

    override fun run() {
        fragment.binding.viewPager.setCurrentItem(position, smoothScroll)
    }
}
