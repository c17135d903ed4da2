package app.ui.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * Ignores its row scope and emits no UI.
 */
val SearchBarScreenLambda4: @Composable RowScope.() -> Unit = {}
