/*
 * Action that sets the given boolean state to true on every call.
 */
package app.ui.scaffold

import androidx.compose.runtime.MutableState

private class SetTrueAction(
    private val state: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        state.value = true
    }
}
