package app.navigation.destinations

import androidx.compose.runtime.Composable
import androidx.compose.material3.SheetState
import me.ondoc.patient.core.navigation.Destination
import medication.ui.asFragmentArgs
import navigation.interop.LegacySingleFragmentToolbarInteropScreen

// The archive screen needs nothing from the destination itself.
val MedicationArchiveScreen: @Composable (Destination.MedicationArchive, SheetState) -> Unit =
  { _, _ ->
    LegacySingleFragmentToolbarInteropScreen(asFragmentArgs())
  }
