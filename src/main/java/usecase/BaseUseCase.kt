package usecase

import retrofit2.Response
import kotlin.coroutines.cancellation.CancellationException

/**
 * Base of the use cases that call the server: each call's outcome comes back as a Result, and a
 * thrown error becomes its failure.
 */
abstract class BaseUseCase {

    /** Runs [call]; what it returns is the success, what it throws the failure. */
    protected suspend fun <T> safeCall(call: suspend () -> T): Result<T> =
        try {
            Result.success(call())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /** Runs a call whose answer has no body; an error status is the failure. */
    protected suspend fun runRequest(call: suspend () -> Response<Unit>): Result<Unit> =
        runRequestResult(call).map { }

    /** Runs a call and gives its body (null when it has none); an error status is the failure. */
    protected suspend fun <T> runRequestResult(call: suspend () -> Response<T>): Result<T?> =
        safeCall(call).mapCatching { response ->
            if (!response.isSuccessful) throw retrofit2.HttpException(response)
            response.body()
        }
}
