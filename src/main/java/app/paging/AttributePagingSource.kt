/*
 * Pages the admin API's attributes for one search query, 20 a request; keys are page numbers, and
 * each page's neighbours come from its number and its size.
 */
package app.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.royalemaide.android.network.AdminInterface
import app.royalemaide.android.network.models.AttributeValues
import java.io.IOException
import retrofit2.HttpException

/** The store's attributes, 20 a page, keyed by page number from 1. */
class AttributePagingSource(
    private val adminApi: AdminInterface,
    private val searchQuery: String,
) : PagingSource<Int, AttributeValues>() {
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, AttributeValues> {
        val page = params.key ?: 1
        return try {
            val attributes = adminApi.getAttributes(page, PAGE_SIZE, searchQuery)
            // A short page ends paging: 25 attributes give page 1 with 20 (next key 2) and page 2
            // with 5 (next key null); after a full last page one more request is made.
            LoadResult.Page(
                data = attributes,
                prevKey = if (page == 1) null else page - 1,
                nextKey = if (attributes.size < PAGE_SIZE) null else page + 1,
            )
        } catch (e: IOException) {
            LoadResult.Error(e)
        } catch (e: HttpException) {
            LoadResult.Error(e)
        }
    }

    override fun getRefreshKey(state: PagingState<Int, AttributeValues>): Int? = null

    companion object {
        const val PAGE_SIZE = 20
    }
}
