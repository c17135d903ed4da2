package app.navigation.destinations

import androidx.compose.runtime.Composable
import e1.a3_2
import me.ondoc.patient.core.navigation.Destination
import medication.ui.asFragmentArgs
import navigation.interop.LegacySingleFragmentToolbarInteropScreen

// The archive screen needs nothing from the destination itself.
val MedicationArchiveScreen: @Composable (Destination.MedicationArchive, a3_2) -> Unit =
  { _, _ ->
    LegacySingleFragmentToolbarInteropScreen(asFragmentArgs())
  }
