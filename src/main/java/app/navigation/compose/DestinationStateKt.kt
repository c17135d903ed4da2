/*
 * Composition local holding the current Destination, null when no screen provides one.
 */
package app.navigation.compose

import androidx.compose.runtime.compositionLocalOf
import me.ondoc.patient.core.navigation.Destination

internal val LocalDestinationController =
    compositionLocalOf<Destination?> { null }
