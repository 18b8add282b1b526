package j

import app.royalemaide.android.network.Resource
import app.royalemaide.android.network.response.ErrorBody
import com.google.gson.Gson
import io.sentry.android.core.SentryLogcatAdapter
import java.net.SocketTimeoutException
import kotlin.coroutines.cancellation.CancellationException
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
 *    - Если не удалось прочитать тело → запись в лог и Failure с кодом, без данных
 * 4. Если [SocketTimeoutException]:
 *    - timeoutError=true, все остальные поля null.
 * 5. [CancellationException] пробрасывается дальше, чтобы отменённая корутина остановилась.
 * 6. Если любой другой Throwable:
 *    - Пишет в лог
 *    - Возвращает Failure(timeout=false, code=null, data=null)
 *
 * @param block Suspend lambda выполняемая для Retrofit API call.
 * @return [Resource.Success] или [Resource.Failure].
 */
suspend fun <T> safeApiCall(block: suspend () -> T): Resource<T> =
    try {
        Resource.Success(block())
    } catch (exception: CancellationException) {
        throw exception
    } catch (exception: Throwable) {
        exception.printStackTrace()
        when (exception) {
            is HttpException -> {
                try {
                    // Gson returns null for an empty error body; the next field access then
                    // throws, and the inner catch returns Failure with the code and null data.
                    val errorBody = Gson().fromJson(exception.response()?.errorBody()?.charStream(), ErrorBody::class.java)

                    try {
                        // An empty errors list falls back to the top-level message.
                        val errorMessage = errorBody.errors?.getOrNull(0)?.message.orEmpty()
                        if (errorMessage.isNotEmpty()) {
                            // The first error's message takes priority over the top-level message.
                            Resource.Failure(
                                timeoutError = false,
                                code = exception.code(),
                                data = errorBody,
                                errorMessage,
                            )
                        } else {
                            if (errorBody.message.length > 0) {
                                Resource.Failure(
                                    timeoutError = false,
                                    code = exception.code(),
                                    data = errorBody,
                                    errorBody.message,
                                )
                            } else {
                                Resource.Failure(timeoutError = false, code = exception.code(), data = errorBody)
                            }
                        }
                    } catch (ex: Exception) {
                        Resource.Failure(timeoutError = false, code = exception.code(), data = errorBody)
                    }
                } catch (ex: Exception) {
                    SentryLogcatAdapter.e("----->", exception.toString(), ex)

                    Resource.Failure(
                        timeoutError = false,
                        code = exception.code(),
                        data = null,
                    )
                }
            }

            is SocketTimeoutException -> {
                // Timeouts carry only the flag, so callers can show a retry instead of an HTTP
                // error.
                Resource.Failure(
                    timeoutError = true,
                    code = null,
                    data = null,
                )
            }

            else -> {
                SentryLogcatAdapter.e("------->", exception.toString())

                Resource.Failure(
                    timeoutError = false,
                    code = null,
                    data = null,
                )
            }
        }
    }
