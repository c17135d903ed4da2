package network

import api.toApiException
import kotlin.coroutines.cancellation.CancellationException

/** Runs the server call [block]; its failure (the server's refusal as an ApiException) as a failed Result. */
suspend fun <T> safeCall(block: suspend () -> T): Result<T> =
    try {
        Result.success(block())
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error.toApiException())
    }
