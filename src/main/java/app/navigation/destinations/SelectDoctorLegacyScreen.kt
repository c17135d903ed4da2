package app.navigation.destinations

import androidx.compose.runtime.Composable
import doctor.search.asFragmentArgs
import e1.a3_2
import me.ondoc.patient.core.navigation.Destination
import navigation.interop.LegacySingleFragmentToolbarInteropScreen

/** The combined doctor search (overlay, then results); its arguments come from asFragmentArgs. */
val SelectDoctorLegacyScreen: @Composable (Destination.Settings.SelectDoctorLegacy, a3_2) -> Unit =
  { destination, _ ->
    LegacySingleFragmentToolbarInteropScreen(destination.asFragmentArgs())
  }
