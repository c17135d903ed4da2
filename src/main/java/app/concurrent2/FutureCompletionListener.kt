/*
 * Bridges a finished ListenableFuture to a suspended coroutine. awaitFuture registers an instance
 * on the future with a direct executor. run then settles the continuation by cancelling it,
 * resuming it with the value, or resuming it with the unwrapped failure.
 */
package app.concurrent2

import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.ExecutionException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

/** Listener used to resume the continuation when a Future is done. */
internal class FutureCompletionListener<T>(
    private val futureToObserve: ListenableFuture<T>,
    private val continuation: CancellableContinuation<T>,
) : Runnable {
    // Runnable API
    override fun run() {
        // Cancellation is checked before the result is read, so a cancelled future cancels the
        // coroutine instead of being resumed.
        if (futureToObserve.isCancelled()) {
            continuation.cancel()
        } else {
            try {
                continuation.resume(futureToObserve.getDone())
            } catch (e: ExecutionException) {
                continuation.resumeWithException(e.unwrapExecutionCause())
            }
        }
    }
}
