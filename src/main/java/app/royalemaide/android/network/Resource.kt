/*
 * An API call's outcome: Success carries the value; Failure carries a timeout flag, optional HTTP
 * code, parsed error body and message.
 */
package app.royalemaide.android.network

import app.royalemaide.android.network.response.ErrorBody

sealed class Resource<out T> {
    data class Success<out T>(val value: T) : Resource<T>()

    data class Failure(
        val timeoutError: Boolean,
        val code: Int?,
        val data: ErrorBody?,
        val message: String? = null,
    ) : Resource<Nothing>()
}
