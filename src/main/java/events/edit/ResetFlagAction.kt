/*
 * Sets the given Compose boolean state to false when invoked.
 */
package events.edit

import androidx.compose.runtime.MutableState

class ResetFlagAction(private val flag: MutableState<Boolean>) : () -> Unit {

    override operator fun invoke() {
        flag.value = false
    }
}
