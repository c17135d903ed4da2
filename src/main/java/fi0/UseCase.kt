package fi0

import kotlin.coroutines.cancellation.CancellationException

/** A use case: its work's outcome arrives as a Result, a failure as a value. */
abstract class UseCase {
    protected suspend fun <T> resultOf(block: suspend () -> T): Result<T> =
        try {
            Result.success(block())
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }
}
