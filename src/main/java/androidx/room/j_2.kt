package androidx.room

import app.paging.AttributeListViewModel
import app.paging.AttributePagingSource

/** The attribute pager's paging-source factory: a source for the view model's current search. */
class j_2(
    private val viewModel: AttributeListViewModel,
    val slot: Int,
) : () -> AttributePagingSource {
    override fun invoke() = AttributePagingSource(viewModel.adminApi, viewModel.searchQuery)
}
