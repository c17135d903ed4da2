/*
 * Starts and stops work by WorkSpecId, and the default methods all call the two abstract ones,
 * filling in null extras or a reason code.
 */
package app.work

import androidx.work.WorkerParameters

interface WorkLauncher {

    fun startWork(
        workSpecId: WorkSpecId,
        runtimeExtras: WorkerParameters.RuntimeExtras?
    )

    fun startWork(workSpecId: WorkSpecId) = startWork(workSpecId, null)

    fun stopWork(
        workSpecId: WorkSpecId,
        reason: Int
    )

    /**
     * Same as the two-argument stopWork, under a name that makes the reason explicit.
     */
    fun stopWorkWithReason(workSpecId: WorkSpecId, reason: Int) = stopWork(workSpecId, reason)

    // Stops the work with the default reason code
    fun stopWork(workSpecId: WorkSpecId) = stopWork(workSpecId, -512)
}
