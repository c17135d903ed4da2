package app.utils

import app.work.Processor
import app.work.WorkSpecId

/**
 * Stops the work of [workSpecId] with [stopReason]; work in the foreground is stopped only when
 * [stopInForeground] is set.
 */
class StopWorkRunnable(
    private val processor: Processor,
    private val workSpecId: WorkSpecId,
    private val stopInForeground: Boolean,
    private val stopReason: Int
) : Runnable {
    override fun run() {
        if (stopInForeground) {
            processor.stopForegroundWork(workSpecId, stopReason)
        } else {
            processor.stopWork(workSpecId, stopReason)
        }
    }
}
