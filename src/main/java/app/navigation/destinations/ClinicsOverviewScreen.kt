package app.navigation.destinations

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import app.navigation.compose.LocalDestinationController
import clinics.overview.asFragmentArgs
import androidx.compose.material3.SheetState
import me.ondoc.patient.core.navigation.Destination
import navigation.interop.LegacySingleFragmentToolbarInteropScreen

/**
 * Uses the legacy toolbar wrapper; arguments come from asFragmentArgs, the destination (which the
 * fragment's view model takes) from the composition.
 */
val ClinicsOverviewScreen: @Composable (Destination.ClinicsOverview, SheetState) -> Unit =
  { destination, _ ->
    CompositionLocalProvider(LocalDestinationController provides destination) {
      LegacySingleFragmentToolbarInteropScreen(destination.asFragmentArgs())
    }
  }
