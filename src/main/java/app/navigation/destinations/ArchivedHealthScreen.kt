package app.navigation.destinations

import androidx.compose.runtime.Composable
import app.archivedhealth.ArchivedHealth
import androidx.compose.material3.SheetState
import me.ondoc.patient.core.navigation.Destination

/**
 * Only the destination reaches ArchivedHealth; the SheetState argument is dropped.
 */
val ArchivedHealthScreen: @Composable (Destination.ArchivedHealth, SheetState) -> Unit =
  { destination, _ ->
    ArchivedHealth(destination)
  }
