package app.navigation.destinations

import androidx.compose.runtime.Composable
import doctor.search.asFragmentArgs
import androidx.compose.material3.SheetState
import me.ondoc.patient.core.navigation.Destination
import navigation.interop.LegacySingleFragmentToolbarInteropScreen

/** The combined doctor search (overlay, then results); its arguments come from asFragmentArgs. */
val SelectDoctorLegacyScreen: @Composable (Destination.Settings.SelectDoctorLegacy, SheetState) -> Unit =
  { destination, _ ->
    LegacySingleFragmentToolbarInteropScreen(destination.asFragmentArgs())
  }
