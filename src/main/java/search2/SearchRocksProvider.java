/*
 * A no-argument function that builds a new SearchRocksPagingSource each time it is invoked, from a
 * captured query and view model.
 */
package search2;

import hf.Lambda;

import kotlin.jvm.functions.Function0;

import search.paging.SearchRocksPagingSource;

public final class SearchRocksProvider extends Lambda implements Function0 {
    public final String query;
    public final SearchRocksViewModel parent;

    public SearchRocksProvider(String str, SearchRocksViewModel searchRocksViewModel) {
        super(0);
        this.query = str;
        this.parent = searchRocksViewModel;
    }

    @Override
    public final Object invoke() {
        SearchRocksViewModel viewModel = this.parent;
        // The repository and result count are read from the view model at each invoke, not at
        // construction, so each new source sees their current values.
        return new SearchRocksPagingSource(this.query, viewModel.getSearchCoinsRepository(), viewModel.getResultCount());
    }
}
