package network

import retrofit2.Response

/** Runs the server call [block]; its answer, or its failure, as a Result ([runApiCall] under this name). */
suspend fun <T> wrap(block: suspend () -> T): Result<T> = runApiCall(block)

/** Runs the server call [block], whose answer has no body ([runEmptyResponseCall] under this name). */
suspend fun wrapResponse(block: suspend () -> Response<Unit>): Result<Unit> = runEmptyResponseCall(block)
