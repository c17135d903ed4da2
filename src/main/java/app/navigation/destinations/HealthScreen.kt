package app.navigation.destinations

import androidx.compose.runtime.Composable
import app.health.Health
import androidx.compose.material3.SheetState
import me.ondoc.patient.core.navigation.Destination

/**
 * Health receives the SheetState argument as well, unlike screens that drop it.
 */
val HealthScreen: @Composable (Destination.Health, SheetState) -> Unit =
  { destination, bottomSheetState ->
    Health(destination, bottomSheetState)
  }
