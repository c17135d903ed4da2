package app.navigation.destinations

import androidx.compose.runtime.Composable
import doctor.privacy.asFragmentArgs
import e1.a3_2
import me.ondoc.patient.core.navigation.Destination
import navigation.interop.LegacySingleFragmentToolbarInteropScreen

/**
 * Single fragment inside the legacy toolbar wrapper; the destination supplies its arguments.
 */
val DoctorAccessRightsSettingsScreen: @Composable (Destination.DoctorAccessRightsSettings, a3_2) -> Unit =
  { destination, _ ->
    LegacySingleFragmentToolbarInteropScreen(destination.asFragmentArgs())
  }
