/*
 * Checks that DelayedLauncher, run on Robolectric's main looper through DefaultRunnableScheduler,
 * calls stopWork on the WorkLauncher only after the full delay has passed, and never for a spec
 * cancelled before then. The fake launcher ignores starts and records each stop as an id and
 * reason pair in stopped. The test compares that list after each advance of the looper's clock.
 */
package scheduling

import android.os.Looper
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.WorkerParameters
import androidx.work.impl.DefaultRunnableScheduler
import app.model.WorkGenerationalId
import app.work.WorkLauncher
import app.work.WorkSpecId
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class DelayedLauncherTest {

    /**
     * Only the fake launcher's stopWork adds to this list, in call order. JUnit 4 builds a new
     * test instance for each test, so the list starts empty.
     */
    private val stopped = mutableListOf<Pair<WorkSpecId, Int>>()
    private val launcher = object : WorkLauncher {
        override fun startWork(workSpecId: WorkSpecId, runtimeExtras: WorkerParameters.RuntimeExtras?) = Unit
        override fun stopWork(workSpecId: WorkSpecId, reason: Int) {
            stopped += workSpecId to reason
        }
    }

    @Test
    fun scheduledWorkIsStoppedWithTimeoutReasonAfterTheDelayUnlessCancelled() {
        val delayed = DelayedLauncher(DefaultRunnableScheduler(), launcher)
        val kept = WorkSpecId(WorkGenerationalId("kept", 0))
        val cancelled = WorkSpecId(WorkGenerationalId("cancelled", 0))
        delayed.schedule(kept)
        delayed.schedule(cancelled)
        delayed.cancel(cancelled)

        // Moving the main looper's clock 89 minutes ahead runs every task due by then. An empty
        // list shows that no stop fired early.
        shadowOf(Looper.getMainLooper()).idleFor(89, TimeUnit.MINUTES)
        assertEquals(emptyList<Pair<WorkSpecId, Int>>(), stopped)

        // One more minute brings the clock to 90. Only the kept spec is stopped, with reason 3, so
        // the stop falls after 89 minutes and no later than 90.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.MINUTES)
        assertEquals(listOf(kept to 3), stopped)
    }
}
