/*
 * Supplies a new Boolean Compose state that starts as false.
 */
package clinic.profile.callback

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal val booleanStateFactory: () -> MutableState<Boolean> = { mutableStateOf(false) }
