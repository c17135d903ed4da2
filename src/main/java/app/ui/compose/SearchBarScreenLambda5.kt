/*
 * Slot that takes a Dp, ignores it and draws nothing.
 */
package app.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

val SearchBarScreenLambda5: @Composable (Dp) -> Unit = {}
