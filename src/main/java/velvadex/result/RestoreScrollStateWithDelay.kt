/*
 * After waiting 300 ms, applies the view model's saved list state to the recycler view's layout
 * manager, but does nothing if the fragment is detached or a lookup is null.
 */
package velvadex.result

import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.delay
import rock.identifier.stone.gem.crystal.mineral.R

internal suspend fun restoreScrollStateWithDelay(fragment: VelvaDexInResultFragment) {

    delay(300)
    if (!fragment.isAdded) return

    val state = fragment.viewModel.resultListState.value ?: return
    val rv = fragment.view?.findViewById<RecyclerView>(R.id.recyclerView) ?: return
    rv.layoutManager?.onRestoreInstanceState(state)
}
