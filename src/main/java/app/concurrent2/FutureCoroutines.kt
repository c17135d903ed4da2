package app.concurrent2

import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.ExecutionException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Completes at once without suspending when the future is already done; otherwise suspends until
 * the listener resumes or cancels the coroutine.
 */
suspend fun <T> ListenableFuture<T>.awaitFuture(): T {
    try {
        // Return right away if the future is already done
        if (isDone()) {
            return getDone()
        }
    } catch (e: ExecutionException) {
        // Unwrap ExecutionException for this case, for the slow path it is done inside FutureCompletionListener
        throw e.unwrapExecutionCause()
    }

    return suspendCancellableCoroutine { cont ->
        // Register a FutureCompletionListener to listen for this Future completion
        addListener(FutureCompletionListener(this, cont), DirectExecutor.INSTANCE)
        // Cancel the future if our coroutine is cancelled
        cont.invokeOnCancellation { cancel(false) }
    }
}

/**
 * Assumes the exception has a cause; a null cause throws NullPointerException.
 */
internal fun ExecutionException.unwrapExecutionCause(): Throwable =
    cause!!
