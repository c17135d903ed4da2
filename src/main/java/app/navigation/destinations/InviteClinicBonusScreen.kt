package app.navigation.destinations

import androidx.compose.runtime.Composable
import app.invite.asFragmentArgs
import androidx.compose.material3.SheetState
import me.ondoc.patient.core.navigation.Destination
import navigation.interop.LegacySingleFragmentToolbarInteropScreen

/**
 * Shown inside the legacy single-fragment toolbar wrapper; the SheetState argument is unused.
 */
val InviteClinicBonusScreen: @Composable (Destination.InviteClinicBonus, SheetState) -> Unit =
  { destination, _ ->
    LegacySingleFragmentToolbarInteropScreen(destination.asFragmentArgs())
  }
