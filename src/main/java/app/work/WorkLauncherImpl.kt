/*
 * Implements WorkLauncher by handing every start and stop to the DispatcherProvider rather than
 * running it on the caller's thread. Starts call the Processor directly, while stops are wrapped
 * in a StopWorkRunnable.
 */
package app.work

import androidx.work.WorkerParameters
import app.concurrent.DispatcherProvider
import app.utils.StopWorkRunnable

internal class WorkLauncherImpl(
    private val processor: Processor,
    private val workTaskExecutor: DispatcherProvider
) : WorkLauncher {

    override fun startWork(workSpecId: WorkSpecId, runtimeExtras: WorkerParameters.RuntimeExtras?) {
        workTaskExecutor.dispatch {
            processor.startWork(workSpecId, runtimeExtras)
        }
    }

    /**
     * Work is stopped here with stopInForeground set to false, and the caller's reason code is
     * passed through unchanged.
     */
    override fun stopWork(workSpecId: WorkSpecId, reason: Int) {
        workTaskExecutor.dispatch(
            StopWorkRunnable(
                processor = processor,
                workSpecId = workSpecId,
                stopInForeground = false,
                stopReason = reason
            )
        )
    }
}
