package mainscreen

import android.view.View
import android.view.ViewTreeObserver
import rock.identifier.app.view.activity.main.MainActivity

/**
 * Holds back the first frame (the splash screen stays) until the app setup wait has finished;
 * then lets banners show and removes itself.
 */
class ContentPreDrawListener(
    private val activity: MainActivity,
    private val content: View,
) : ViewTreeObserver.OnPreDrawListener {

    override fun onPreDraw(): Boolean {
        if (!activity.startViewModel.appState.value) return false
        activity.mainViewModel.bannerShowingFlow.value = true
        content.viewTreeObserver.removeOnPreDrawListener(this)
        return true
    }
}
