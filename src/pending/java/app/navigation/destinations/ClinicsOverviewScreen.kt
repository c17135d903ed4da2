package app.navigation.destinations

import androidx.compose.runtime.Composable
import clinics.overview.toFragmentArgs
import e1.a3_2
import me.ondoc.patient.core.navigation.Destination
import navigation.interop.LegacySingleFragmentToolbarInteropScreen

/**
 * Uses the legacy toolbar wrapper; arguments come from toFragmentArgs, not asFragmentArgs.
 */
val ClinicsOverviewScreen: @Composable (Destination.ClinicsOverview, a3_2) -> Unit =
  { destination, _ ->
    LegacySingleFragmentToolbarInteropScreen(destination.toFragmentArgs())
  }
