/*
 * Composition local holding a PreviousScreen value, null unless an ancestor provides one.
 */
package app.navigation.compose

import androidx.compose.runtime.compositionLocalOf
import app.analytics.PreviousScreen

internal val LocalResultState =
    compositionLocalOf<PreviousScreen?> { null }
