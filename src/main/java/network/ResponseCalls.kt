package network

import retrofit2.HttpException
import retrofit2.Response

/** Runs the server call [block]; its answer, or its failure, as a Result. */
suspend fun <T> runApiCall(block: suspend () -> T): Result<T> = safeCall(block)

/** Runs the server call [block]; the answer's body, or the server's refusal, as a Result. */
suspend fun <T : Any> runResponseCall(block: suspend () -> Response<T>): Result<T> = safeCall {
    val response = block()
    if (!response.isSuccessful) throw HttpException(response)
    checkNotNull(response.body()) { "Empty answer" }
}

/** Runs the server call [block], whose answer has no body; the server's refusal as a failure. */
suspend fun runEmptyResponseCall(block: suspend () -> Response<Unit>): Result<Unit> = safeCall {
    val response = block()
    if (!response.isSuccessful) throw HttpException(response)
}
