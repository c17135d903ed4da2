/*
 * Renders a slot with the value currently held by a Compose state holder.
 */
package app.ui.scaffold

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

@Composable
internal fun ContentSlotLambda(
    slot: @Composable (Any?) -> Unit,
    value: State<Any?>,
) {
    slot(value.value)
}
