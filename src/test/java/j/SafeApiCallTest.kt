/*
 * Pins down how safeApiCall wraps a block's outcome in Resource. A value becomes Success; an
 * HttpException becomes a Failure with its status code, the body parsed as ErrorBody when it is
 * JSON, and a message taken from the first error, else the top message. A SocketTimeoutException
 * sets only the timeout flag, any other exception gives a bare Failure, and cancellation must not
 * be caught.
 */
package j

import app.royalemaide.android.network.Resource
import java.net.SocketTimeoutException
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import okhttp3.MediaType
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class SafeApiCallTest {
    private fun httpError(body: String): Throwable =
        HttpException(Response.error<Any>(422, ResponseBody.create(MediaType.get("application/json"), body)))

    private fun call(error: Throwable) = runBlocking { safeApiCall<Any> { throw error } } as Resource.Failure

    @Test
    fun resultsAndErrorsAreWrapped() {
        assertEquals(Resource.Success(7), runBlocking { safeApiCall { 7 } })

        val first = call(httpError("""{"message":"top","errors":[{"message":"first"}]}"""))
        // first.data is passed back in because ErrorBody is not a data class, so the Failure's
        // equals compares bodies by identity.
        assertEquals(Resource.Failure(false, 422, first.data, "first"), first)
        assertEquals("top", first.data!!.message)
        assertEquals("top", call(httpError("""{"message":"top"}""")).message)
        assertEquals("top", call(httpError("""{"message":"top","errors":[]}""")).message)
        // Neither an empty body nor one that is not JSON gives an ErrorBody; both keep the code.
        assertEquals(Resource.Failure(false, 422, null), call(httpError("")))
        assertEquals(Resource.Failure(false, 422, null), call(httpError("not json")))

        assertEquals(Resource.Failure(true, null, null), call(SocketTimeoutException()))
        assertEquals(Resource.Failure(false, null, null), call(IllegalStateException()))
    }

    @Test
    fun cancellationStopsTheCaller() = runBlocking {
        var returned = false
        val call = launch { safeApiCall<Any> { awaitCancellation() }; returned = true }
        // yield lets the call start and suspend in awaitCancellation before it is cancelled.
        yield()
        call.cancelAndJoin()
        assertFalse(returned)
    }
}
