package app.navigation.destinations

import androidx.compose.runtime.Composable
import clinic.profile.ui.SyneTec
import e1.a3_2
import me.ondoc.patient.core.navigation.Destination

/**
 * SyneTec receives both arguments, passed through unchanged.
 */
val SyneTecScreen: @Composable (Destination.SyneTec, a3_2) -> Unit =
  { destination, bottomSheetState ->
    SyneTec(destination, bottomSheetState)
  }
