/*
 * Guards a one-time fully drawn report with one lock. markFullyDrawn sets reported, runs each
 * stored callback once and then clears the list. isFullyDrawn reads that flag under the same lock.
 */
package app.compat2

import java.util.concurrent.Executor

class FullyDrawnReporter(
    private val executor: Executor,
    private val reportFullyDrawn: () -> Unit,
) {
    private val lock = Any()
    private var pendingCount = 0
    private var scheduled = false
    private var reported = false
    private val callbacks = ArrayList<() -> Unit>()

    // Reports once no reporters are pending and nothing was reported yet
    private val reportRunnable = Runnable {
        synchronized(lock) {
            // scheduled is cleared under the lock before the check. Because markFullyDrawn then
            // sets reported, any later run skips the report.
            scheduled = false
            if (pendingCount == 0 && !reported) {
                reportFullyDrawn()
                markFullyDrawn()
            }
        }
    }

    fun markFullyDrawn() {
        synchronized(lock) {
            reported = true
            for (callback in callbacks) {
                callback()
            }
            callbacks.clear()
        }
    }

    fun isFullyDrawn(): Boolean {
        synchronized(lock) {
            return reported
        }
    }
}
