/*
 * Keeps the current Activity behind a weak reference, so getActivity returns it while attached and
 * null after detach or garbage collection.
 */
package app.activity

import android.app.Activity
import app.lifecycle.ActivityLifecycle
import app.ui.ActivityProvider
import java.lang.ref.WeakReference

internal class ActivityHolder : ActivityCallbacks, ActivityProvider, ActivityLifecycle {

    private var activityRef: WeakReference<Activity>? = null

    override fun getActivity(): Activity? = activityRef?.get()

    override fun attach(activity: Activity) {
        activityRef = WeakReference(activity)
    }

    override fun detach() {
        activityRef?.clear()
    }
}
