/*
 * Runs the attribute view models under Robolectric against a MockWebServer, through a real
 * Retrofit AdminInterface with Gson. Replies are queued in the order requests are expected, and
 * takeRequest later checks what was sent. Paging is observed by collecting pagingFlow into a
 * presenter, then driving the main looper until the presenter reaches the expected state.
 */
package app.paging

import android.os.Looper
import androidx.lifecycle.viewModelScope
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import app.royalemaide.android.network.AdminInterface
import app.royalemaide.android.network.models.AttributeValues
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@RunWith(RobolectricTestRunner::class)
class AttributesTest {
    private val server = MockWebServer()
    private val adminApi =
        Retrofit.Builder()
            .baseUrl(server.url("/"))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(AdminInterface::class.java)

    @After
    fun stop() = server.shutdown()

    /**
     * Replies with a JSON array of count attributes whose ids start at from: attributes(21, 5)
     * gives ids 21 to 25, named a21 to a25, with no values.
     */
    private fun attributes(from: Int, count: Int) =
        MockResponse().setBody((from until from + count).joinToString(",", "[", "]") { """{"id":$it,"name":"a$it","values":[]}""" })

    /**
     * Drains the main looper every 10 ms until done holds or 10 seconds pass, then fails if it
     * still does not; replies come back on OkHttp's threads, so one drain is not enough.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(done())
    }

    private class Presenter : PagingDataPresenter<AttributeValues>() {
        override suspend fun presentPagingDataEvent(event: PagingDataEvent<AttributeValues>) {}
    }

    /**
     * viewModelScope runs on the main dispatcher, which is why the tests drive the main looper;
     * only the first PagingData from pagingFlow is collected.
     */
    @Suppress("UNCHECKED_CAST")
    private fun collect(viewModel: AttributeListViewModel) =
        Presenter().also { presenter ->
            viewModel.viewModelScope.launch { presenter.collectFrom(viewModel.pagingFlow.first() as PagingData<AttributeValues>) }
        }

    @Test
    fun pagingFlowPagesAttributesWithTheSearch() {
        server.enqueue(attributes(1, 20))
        server.enqueue(attributes(21, 5))
        val viewModel = AttributeListViewModel(adminApi)
        viewModel.searchQuery = "col"
        val presenter = collect(viewModel)
        idleUntil { presenter.size == 20 }
        // Reading the last loaded item makes the presenter ask for the next page.
        presenter[19]
        idleUntil { presenter.size == 25 }
        assertEquals((1..25).toList(), presenter.snapshot().items.map { it.id })
        // Requests come in page order, each with per_page 20 and the search text.
        for (page in listOf("1", "2")) {
            val url = server.takeRequest().requestUrl
            assertEquals(listOf(page, "20", "col"), listOf("page", "per_page", "search").map { url.queryParameter(it) })
        }
    }

    @Test
    fun failedFirstLoadIsAnError() {
        // A 500 reply makes Retrofit throw HttpException, which the paging source returns as an
        // error, so the refresh ends in Error with nothing loaded.
        server.enqueue(MockResponse().setResponseCode(500))
        val presenter = collect(AttributeListViewModel(adminApi))
        idleUntil { presenter.loadStateFlow.value?.refresh is LoadState.Error }
        assertEquals(0, presenter.size)
    }

    @Test
    fun loadedValuesArePublishedOnTheMainThread() {
        server.enqueue(MockResponse().setBody("""{"id":3,"name":"Colour","values":["Red","Blue"]}"""))
        val viewModel = AttributeViewModel(adminApi)
        var publishedOn: Thread? = null
        viewModel.liveValues.observeForever { publishedOn = Thread.currentThread() }
        viewModel.loadValues(3)
        idleUntil { viewModel.liveValues.value != null }
        assertEquals(listOf("Red", "Blue"), viewModel.liveValues.value!!.values)
        assertEquals(Looper.getMainLooper().thread, publishedOn)
        assertEquals("/attributes/3", server.takeRequest().path)
    }
}
