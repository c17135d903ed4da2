package app.ui.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * Takes a row scope but never reads it, and draws nothing.
 */
val SearchBarScreenLambda1: @Composable RowScope.() -> Unit = {}
