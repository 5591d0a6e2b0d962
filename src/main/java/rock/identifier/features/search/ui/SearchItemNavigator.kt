package rock.identifier.features.search.ui

import android.view.View
import app.analytics.RockFilter
import androidx.core.os.bundleOf
import androidx.navigation.fragment.FragmentNavigatorExtras
import search.popular.group.PopularGroupArgs
import rock.identifier.stone.gem.crystal.mineral.R
import search.ui2.SearchCategory

/**
 * Lambda that opens the popular-group screen for the selected [SearchCategory].
 *
 * The clicked view is passed on as a shared element, and the chosen category is
 * reported to the analytics tracker as a filter type.
 */
class SearchItemNavigator(
    private val fragment: SearchRocksFragment,
) : (View, SearchCategory) -> Unit {

    /** Tracks the filter type and navigates to the popular-group fragment with its arguments. */
    override fun invoke(
        view: View,
        item: SearchCategory,
    ) {
        // The view's own transitionName is the shared-element key, so the view needs a non-null
        // transitionName that the destination also uses.
        val anim = FragmentNavigatorExtras(view to view.transitionName)
        with(fragment.viewModel) {
            trackerSearchAnalyticEvents.trackPopularGroup(
                when (item) {
                    SearchCategory.ZODIAC -> RockFilter.FilterType.ZODIAC
                    SearchCategory.HEALING -> RockFilter.FilterType.HEALING_CRYS
                    SearchCategory.BIRTH_MONTH -> RockFilter.FilterType.BIRTHMONTH
                    SearchCategory.MAGICAL -> RockFilter.FilterType.MAGIGAL_CRYS
                    SearchCategory.GEMS -> RockFilter.FilterType.GEMS
                },
            )
            // Tracking runs before navigation. Source and collection id are carried forward so the
            // group screen keeps the caller's context.
            navigate(
                R.id.action_searchRocksFragment_to_rocksPopularGroupFragment,
                bundleOf(
                    "RocksPopularGroupArgs" to PopularGroupArgs(
                        item,
                        args.source,
                        args.collectionLocalIdToAdd,
                    ),
                ),
                null,
                false,
                false,
                anim,
            )
        }
    }
}
