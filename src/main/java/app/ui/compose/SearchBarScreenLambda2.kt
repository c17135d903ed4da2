package app.ui.compose

import androidx.compose.runtime.Composable

/**
 * Draws nothing.
 */
val SearchBarScreenLambda2: @Composable () -> Unit = {}
