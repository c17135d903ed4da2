package app.doctor.selecttime

import androidx.compose.runtime.Composer
import androidx.compose.runtime.State

/** Renders the current state value with the given content. */
class ValueContent(
    private val viewBinder: (Any?, Composer, Int) -> Unit,
    private val state: State<Any?>
) : (Composer, Int) -> Unit {
    override fun invoke(p1: Composer, p2: Int) {
        showValue(p1, p2)
    }

    private fun showValue(composer: Composer, changed: Int) {
        composer.startReplaceableGroup(765413198)
        // The state is read inside this group, so a new value recomposes this content.
        viewBinder(state.value, composer, 0)
        composer.endReplaceableGroup()
    }
}
