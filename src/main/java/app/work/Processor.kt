package app.work

import androidx.work.WorkerParameters

/**
 * Runs and stops the work of a [WorkSpecId]; each call returns whether it changed anything.
 */
interface Processor {
    fun startWork(workSpecId: WorkSpecId, runtimeExtras: WorkerParameters.RuntimeExtras?): Boolean

    fun stopWork(workSpecId: WorkSpecId, reason: Int): Boolean

    // Also stops work that runs in the foreground.
    fun stopForegroundWork(workSpecId: WorkSpecId, reason: Int): Boolean
}
