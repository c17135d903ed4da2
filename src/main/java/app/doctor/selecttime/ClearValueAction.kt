/*
 * Callback that sets the held state's value to null when called.
 */
package app.doctor.selecttime

import androidx.compose.runtime.MutableState

class ClearValueAction(
    val state: MutableState<Any?>
) : () -> Unit {
    override fun invoke() { state.value = null }
}
