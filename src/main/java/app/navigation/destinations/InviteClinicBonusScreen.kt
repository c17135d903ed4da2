package app.navigation.destinations

import androidx.compose.runtime.Composable
import app.invite.asFragmentArgs
import e1.a3_2
import me.ondoc.patient.core.navigation.Destination
import navigation.interop.LegacySingleFragmentToolbarInteropScreen

/**
 * Shown inside the legacy single-fragment toolbar wrapper; the a3_2 argument is unused.
 */
val InviteClinicBonusScreen: @Composable (Destination.InviteClinicBonus, a3_2) -> Unit =
  { destination, _ ->
    LegacySingleFragmentToolbarInteropScreen(destination.asFragmentArgs())
  }
