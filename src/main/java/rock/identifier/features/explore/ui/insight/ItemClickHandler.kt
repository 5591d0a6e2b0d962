package rock.identifier.features.explore.ui.insight

import analytics.ExploreAnalytics
import model.ExploreItem
import rock.identifier.stone.gem.crystal.mineral.R

internal class ItemClickHandler(private val fragment: DailyInsightFragment) : (ExploreItem) -> Unit {
    override fun invoke(item: ExploreItem) {
        val viewModel = fragment.viewModel
        when (item) {
            is ExploreItem.Content -> {
                viewModel.analytics.logNavigationEvent(ExploreAnalytics.Source.EXPLORE_MORE)
                // Content clicks are logged as EXPLORE_MORE before navigating by type and id.
                viewModel.navigateTo(viewModel.directions.toContent(item.type, item.id))
            }

            is ExploreItem.TrendingTag -> {
                viewModel.analytics.logClickTrendingTags(ExploreAnalytics.Source.EXPLORE_MORE)
                // Trending tag args reuse DailyInsightFragment.createArgs with the tag's
                // contentId. The graph id is no action of this destination, so it goes as a
                // global navigation (a local one would be dropped).
                val args = DailyInsightFragment.createArgs(item.contentId)
                viewModel.navigate(R.id.trendingTagsGraph, args, isGlobal = true)
            }

            // Header clicks do nothing.
            ExploreItem.Header -> {}
        }
    }
}
