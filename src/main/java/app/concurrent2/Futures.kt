package app.concurrent2

import java.util.concurrent.Executor
import java.util.concurrent.Future

/** Runs each task at once on the calling thread. */
internal enum class DirectExecutor : Executor {
    INSTANCE;

    override fun execute(command: Runnable) = command.run()
}

/**
 * The value of a future that is done, waiting through interrupts; a failure is thrown as the
 * future's ExecutionException.
 */
internal fun <T> Future<T>.getDone(): T {
    check(isDone) { "Future was expected to be done: $this" }
    var interrupted = false
    try {
        while (true) {
            try {
                return get()
            } catch (e: InterruptedException) {
                interrupted = true
            }
        }
    } finally {
        if (interrupted) Thread.currentThread().interrupt()
    }
}
