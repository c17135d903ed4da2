/*
 * Composition local holding a NavigationSource, null unless an ancestor provides one.
 */
package app.navigation.compose

import androidx.compose.runtime.compositionLocalOf
import app.navigation2.NavigationSource

val LocalNavigationSourceState =
    compositionLocalOf<NavigationSource?> { null }
