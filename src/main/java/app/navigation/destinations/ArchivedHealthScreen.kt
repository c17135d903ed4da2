package app.navigation.destinations

import androidx.compose.runtime.Composable
import app.archivedhealth.ArchivedHealth
import e1.a3_2
import me.ondoc.patient.core.navigation.Destination

/**
 * Only the destination reaches ArchivedHealth; the a3_2 argument is dropped.
 */
val ArchivedHealthScreen: @Composable (Destination.ArchivedHealth, a3_2) -> Unit =
  { destination, _ ->
    ArchivedHealth(destination)
  }
