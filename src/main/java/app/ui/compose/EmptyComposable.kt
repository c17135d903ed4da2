package app.ui.compose

import androidx.compose.runtime.Composable

// Composable lambda that draws nothing.
val EmptyComposable: @Composable () -> Unit = {}
