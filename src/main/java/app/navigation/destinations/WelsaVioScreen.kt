package app.navigation.destinations

import androidx.compose.runtime.Composable
import app.welsavio.asFragmentArgs
import e1.a3_2
import me.ondoc.patient.core.navigation.Destination
import navigation.interop.FragmentInteropScreen

/**
 * Converts the destination to fragment arguments and hosts them; a3_2 is ignored.
 */
val WelsaVioScreen: @Composable (Destination.WelsaVio, a3_2) -> Unit =
  { destination, _ ->
    FragmentInteropScreen(destination.asFragmentArgs())
  }
