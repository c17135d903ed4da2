/*
 * Wraps a MutableState as a no-argument function that resets its value to null.
 */
package app.ui.scaffold

import androidx.compose.runtime.MutableState

class ClearStateAction(
    private val state: MutableState<Any?>
) : () -> Unit {
    public fun clearState() {
        state.value = null
    }

    override fun invoke() {
        clearState()
    }
}
