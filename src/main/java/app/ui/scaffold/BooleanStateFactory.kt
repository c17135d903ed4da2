/*
 * Supplies a fresh Compose boolean state, starting at false, on each invoke call.
 */
package app.ui.scaffold

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

private object BooleanStateFactory : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
