/*
 * Holds an admin API client and exposes a paged stream of attributes. The stream comes from a
 * Pager whose factory builds a new AttributePagingSource from the current search query each time
 * it runs. The stream is cached in the view model's scope, so collectors share the loaded pages.
 */
package app.paging;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import androidx.paging.CachedPagingDataKt;
import androidx.paging.Pager;
import androidx.paging.PagingConfig;

import app.royalemaide.android.network.AdminInterface;

import kotlinx.coroutines.flow.Flow;

import jobs.AttributeJob;

public final class AttributeListViewModel extends ViewModel {
    public final AdminInterface adminApi;
    public final Flow pagingFlow;
    public final MutableLiveData liveAttributes;
    /**
     * The factory lambda reads this field each time it runs, so a new query affects only paging
     * sources created afterwards.
     */
    public String searchQuery;
    public AttributeJob job;

    public AttributeListViewModel(AdminInterface adminApi) {
        super();
        this.adminApi = adminApi;
        // Starts as an empty string, so the first paging source gets a query even before the user
        // searches.
        this.searchQuery = "";
        // Paged list (page size 20) cached in the view model's scope
        this.pagingFlow = CachedPagingDataKt.cachedIn(
            new Pager(
                new PagingConfig(AttributePagingSource.PAGE_SIZE),
                null, () -> new AttributePagingSource(this.adminApi, this.searchQuery)).getFlow(),
            ViewModelKt.getViewModelScope(this));
        // Created with no value, so observers receive nothing until something sets it.
        this.liveAttributes = new MutableLiveData<>();
    }
}
