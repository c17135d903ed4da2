/*
 * Sets the given Compose boolean state to false, so its readers recompose.
 */
package events.edit

import androidx.compose.runtime.MutableState

class HideDialogAction(private val flag: MutableState<Boolean>) : () -> Unit {

    override operator fun invoke() {
        flag.value = false
    }
}
