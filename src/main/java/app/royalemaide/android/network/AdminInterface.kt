/*
 * Retrofit calls for store attributes: one page filtered by a search string, or a single attribute
 * by id in the path, each decoded into AttributeValues.
 */
package app.royalemaide.android.network

import app.royalemaide.android.network.models.AttributeValues
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** The store's admin API. */
interface AdminInterface {
    @GET("attributes")
    suspend fun getAttributes(
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
        @Query("search") search: String,
    ): List<AttributeValues>

    @GET("attributes/{id}")
    suspend fun getAttributeValues(
        @Path("id") id: Int,
    ): AttributeValues
}
