/*
 * Hosts the doctor access rights settings destination in the legacy single-fragment toolbar
 * wrapper, building its arguments with the asFragmentArgs extension from doctor.privacy.
 */
package app.navigation.destinations

import androidx.compose.runtime.Composable
import doctor.privacy.asFragmentArgs
import androidx.compose.material3.SheetState
import me.ondoc.patient.core.navigation.Destination
import navigation.interop.LegacySingleFragmentToolbarInteropScreen

/**
 * Only the destination feeds the fragment arguments; the SheetState argument is discarded.
 */
val DoctorAccessRightsSettingsScreen: @Composable (Destination.DoctorAccessRightsSettings, SheetState) -> Unit =
  { destination, _ ->
    LegacySingleFragmentToolbarInteropScreen(destination.asFragmentArgs())
  }
