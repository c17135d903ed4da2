package app.navigation.destinations

import androidx.compose.runtime.Composable
import app.welsavio.asFragmentArgs
import androidx.compose.material3.SheetState
import me.ondoc.patient.core.navigation.Destination
import navigation.interop.FragmentInteropScreen

/**
 * Converts the destination to fragment arguments and hosts them; SheetState is ignored.
 */
val WelsaVioScreen: @Composable (Destination.WelsaVio, SheetState) -> Unit =
  { destination, _ ->
    FragmentInteropScreen(destination.asFragmentArgs())
  }
