package app.navigation.destinations

import androidx.compose.runtime.Composable
import clinic.profile.ui.SyneTec
import androidx.compose.material3.SheetState
import me.ondoc.patient.core.navigation.Destination

/**
 * SyneTec receives both arguments, passed through unchanged.
 */
val SyneTecScreen: @Composable (Destination.SyneTec, SheetState) -> Unit =
  { destination, bottomSheetState ->
    SyneTec(destination, bottomSheetState)
  }
