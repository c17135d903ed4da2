package fi0

/** A use case: its work's outcome arrives as a Result, a failure as a value. */
abstract class UseCase {
    protected suspend fun <T> resultOf(block: suspend () -> T): Result<T> =
        try {
            Result.success(block())
        } catch (error: Throwable) {
            Result.failure(error)
        }
}
