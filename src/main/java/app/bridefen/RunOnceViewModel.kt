/*
 * Runs performStart once per instance; later ensureStarted calls return without doing anything.
 */
package app.bridefen

import androidx.lifecycle.ViewModel

abstract class RunOnceViewModel : ViewModel() {

    private var isStarted = false

    abstract fun performStart()

    fun ensureStarted() {
        if (isStarted) return

        isStarted = true

        performStart()
    }
}
