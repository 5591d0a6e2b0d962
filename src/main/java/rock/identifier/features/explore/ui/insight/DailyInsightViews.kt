package rock.identifier.features.explore.ui.insight

import androidx.core.view.isInvisible
import rock.identifier.features.explore.ui.databinding.FragmentDailyInsightBinding

/** Shows or hides what the content fills: the header image, the app bar and the list. */
internal fun FragmentDailyInsightBinding.showMainContent(show: Boolean) {
    contentImage.isInvisible = !show
    appBarLayout.isInvisible = !show
    contentList.isInvisible = !show
}
