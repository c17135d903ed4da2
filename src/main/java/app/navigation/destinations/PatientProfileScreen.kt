package app.navigation.destinations

import androidx.compose.runtime.Composable
import app.patientprofile.asFragmentArgs
import androidx.compose.material3.SheetState
import me.ondoc.patient.core.navigation.Destination
import navigation.interop.FragmentInteropScreen

/**
 * Plain FragmentInteropScreen, without the legacy toolbar wrapper; SheetState is ignored.
 */
val PatientProfileScreen: @Composable (Destination.PatientProfile, SheetState) -> Unit =
  { destination, _ ->
    FragmentInteropScreen(destination.asFragmentArgs())
  }
