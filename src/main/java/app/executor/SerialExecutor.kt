package app.executor

import app.concurrent.ControlledExecutor
import java.util.ArrayDeque
import java.util.concurrent.Executor

/**
 * Runs the tasks given to it one at a time, in order, on [backingExecutor]. Active while a task
 * runs or waits.
 */
class SerialExecutor(private val backingExecutor: Executor) : ControlledExecutor {

    private val tasks = ArrayDeque<Runnable>()
    private var active: Runnable? = null
    private val lock = Any()

    override fun execute(command: Runnable) {
        synchronized(lock) {
            tasks.add(Runnable {
                try {
                    command.run()
                } finally {
                    scheduleNext()
                }
            })
            if (active == null) scheduleNext()
        }
    }

    private fun scheduleNext() {
        synchronized(lock) {
            active = tasks.poll()
            active?.let(backingExecutor::execute)
        }
    }

    override fun isActive(): Boolean = synchronized(lock) { active != null || tasks.isNotEmpty() }
}
