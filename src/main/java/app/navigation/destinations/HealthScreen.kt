package app.navigation.destinations

import androidx.compose.runtime.Composable
import app.health.Health
import e1.a3_2
import me.ondoc.patient.core.navigation.Destination

/**
 * Health receives the a3_2 argument as well, unlike screens that drop it.
 */
val HealthScreen: @Composable (Destination.Health, a3_2) -> Unit =
  { destination, bottomSheetState ->
    Health(destination, bottomSheetState)
  }
