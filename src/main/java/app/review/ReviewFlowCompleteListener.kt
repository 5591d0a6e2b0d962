package app.review

import android.app.Activity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import java.lang.ref.WeakReference

/**
 * Launches the in-app review once its request succeeds, if the activity is still there.
 * [onShown] runs when the review flow is launched, [onClosed] when it ends.
 */
class ReviewFlowCompleteListener(
    private val activityReference: WeakReference<out Activity>,
    private val onShown: () -> Unit,
    private val reviewManager: ReviewManager,
    private val onClosed: () -> Unit,
) : OnCompleteListener<ReviewInfo> {

    override fun onComplete(task: Task<ReviewInfo>) {
        val activity = activityReference.get() ?: return
        if (!task.isSuccessful || activity.isFinishing) return
        onShown()
        reviewManager.launchReviewFlow(activity, task.result).addOnCompleteListener { onClosed() }
    }
}
