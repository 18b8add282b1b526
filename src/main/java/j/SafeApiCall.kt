package j

import app.royalemaide.android.network.Resource
import app.royalemaide.android.network.response.ErrorBody
import com.google.gson.Gson
import io.sentry.android.core.SentryLogcatAdapter
import java.net.SocketTimeoutException
import retrofit2.HttpException

/**
 * Обёртка для безопасного вызова API с обработкой сетевых и HTTP-ошибок.
 *
 * Принцип работы:
 * 1. Результат [block] оборачивается в [Resource.Success].
 * 2. Любая ошибка сначала печатается в stack trace.
 * 3. Если выбрасывается [HttpException]:
 *    - Тело ошибки читается через charStream и разбирается в [ErrorBody] через Gson
 *    - Сообщение берётся из первой ошибки списка, иначе из поля ErrorBody.message
 *    - Возвращает Resource.Failure(timeoutError = false, code = HTTP код, data = ErrorBody, сообщение)
 *    - Если разбор полей не удался → Failure с кодом и ErrorBody без сообщения
 *    - Если не удалось прочитать тело → запись в лог и Failure без кода и данных
 * 4. Если [SocketTimeoutException]:
 *    - timeoutError=true, все остальные поля null.
 * 5. Если любой другой Throwable:
 *    - Пишет в лог
 *    - Возвращает Failure(timeout=false, code=null, data=null)
 *
 * @param block Suspend lambda выполняемая для Retrofit API call.
 * @return [Resource.Success] или [Resource.Failure].
 */
suspend fun <T> safeApiCall(block: suspend () -> T): Resource<T> =
    try {
        // Catching Throwable also catches coroutine CancellationException, so a cancelled call
        // returns Failure instead of propagating.
        Resource.Success(block())
    } catch (exception: Throwable) {
        exception.printStackTrace()
        when (exception) {
            is HttpException -> {
                try {
                    // Gson returns null for an empty error body; the next field access then
                    // throws, and the inner catch returns Failure with the code and null data.
                    val errorJsonString = Gson().fromJson(exception.response()?.errorBody()?.charStream(), ErrorBody::class.java)

                    try {
                        // An empty errors list makes get(0) throw, which falls to the inner catch:
                        // Failure with the code but no message.
                        val errorMessage = errorJsonString.errors?.get(0)?.message.orEmpty()
                        if (errorMessage.isNotEmpty()) {
                            // The first error's message takes priority over the top-level message.
                            Resource.Failure(
                                `timeoutError` = false,
                                code = exception.code(),
                                data = errorJsonString,
                                errorMessage,
                            )
                        } else {
                            if (errorJsonString.message.length > 0) {
                                Resource.Failure(
                                    `timeoutError` = false,
                                    code = exception.code(),
                                    data = errorJsonString,
                                    errorJsonString.message,
                                )
                            } else {
                                Resource.Failure(`timeoutError` = false, code = exception.code(), data = errorJsonString)
                            }
                        }
                    } catch (ex: Exception) {
                        Resource.Failure(`timeoutError` = false, code = exception.code(), data = errorJsonString)
                    }
                } catch (ex: Exception) {
                    // Logs the HttpException itself, not the parse error, and drops the HTTP code.
                    SentryLogcatAdapter.e("----->", exception.toString())

                    Resource.Failure(
                        `timeoutError` = false,
                        code = null,
                        data = null,
                    )
                }
            }

            is SocketTimeoutException -> {
                // Timeouts carry only the flag, so callers can show a retry instead of an HTTP
                // error.
                Resource.Failure(
                    `timeoutError` = true,
                    code = null,
                    data = null,
                )
            }

            else -> {
                SentryLogcatAdapter.e("------->", exception.toString())

                Resource.Failure(
                    `timeoutError` = false,
                    code = null,
                    data = null,
                )
            }
        }
    }
