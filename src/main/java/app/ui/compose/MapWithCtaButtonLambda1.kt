package app.ui.compose

import androidx.compose.runtime.Composable

/**
 * Draws nothing.
 */
val MapWithCtaButtonLambda1: @Composable () -> Unit = {}
