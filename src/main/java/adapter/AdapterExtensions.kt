/*
 * Makes a fragment property build its adapter once per view lifecycle.
 */
package adapter

import androidx.fragment.app.Fragment

fun <T : Any> Fragment.lazyAdapter(adapterFactory: () -> T) = ViewLifecycleLazy(this, adapterFactory)
