package app.doctor.selecttime

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

/** Renders the current state value with the given content. */
class ValueContent(
    private val viewBinder: @Composable (Any?) -> Unit,
    private val state: State<Any?>
) {
    @Composable
    operator fun invoke() {
        showValue()
    }

    @Composable
    private fun showValue() {
        // The state is read inside this group, so a new value recomposes this content.
        viewBinder(state.value)
    }
}
