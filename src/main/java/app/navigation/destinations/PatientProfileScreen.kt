package app.navigation.destinations

import androidx.compose.runtime.Composable
import app.patientprofile.asFragmentArgs
import e1.a3_2
import me.ondoc.patient.core.navigation.Destination
import navigation.interop.FragmentInteropScreen

/**
 * Plain FragmentInteropScreen, without the legacy toolbar wrapper; a3_2 is ignored.
 */
val PatientProfileScreen: @Composable (Destination.PatientProfile, a3_2) -> Unit =
  { destination, _ ->
    FragmentInteropScreen(destination.asFragmentArgs())
  }
