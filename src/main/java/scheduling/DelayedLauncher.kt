/*
 * Runs a per-token action after timeoutMs (90 minutes by default) unless cancel is called for that
 * token first. Pending runnables are kept in a map guarded by lock, and scheduler calls are made
 * outside the lock.
 */
package scheduling

import app.work.WorkLauncher
import app.work.WorkSpecId
import scheduler.RunnableScheduler
import java.util.concurrent.TimeUnit

class DelayedLauncher @JvmOverloads constructor(
    private val runnableScheduler: RunnableScheduler,
    private val launcher: WorkLauncher,
    private val timeoutMs: Long = TimeUnit.MINUTES.toMillis(90)
) {
    private val lock = Object()
    private val pendingRunnables = mutableMapOf<WorkSpecId, Runnable>()

    private fun runLauncher(token: WorkSpecId) {
        launcher.stopWork(token, 3)
    }

    fun cancel(token: WorkSpecId) {
        val runnable: Runnable?
        synchronized(lock) {
            runnable = pendingRunnables.remove(token)
        }
        runnable?.also(runnableScheduler::cancel)
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun schedule(token: WorkSpecId) {
        val runnable = Runnable { runLauncher(token) }
        synchronized(lock) {
            // Scheduling the same token again replaces its map entry, so a later cancel reaches
            // only the most recent runnable.
            pendingRunnables.put(token, runnable)
        }
        runnableScheduler.scheduleWithDelay(timeoutMs, runnable)
    }

}
