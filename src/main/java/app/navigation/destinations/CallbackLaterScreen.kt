package app.navigation.destinations

import androidx.compose.runtime.Composable
import e1.a3_2
import feature.pricelist.asFragmentArgs
import me.ondoc.patient.core.navigation.Destination
import navigation.interop.LegacySingleFragmentToolbarInteropScreen

/**
 * Fragment arguments come from the asFragmentArgs extension in feature.pricelist; a3_2 unused.
 */
val CallbackLaterScreen: @Composable (Destination.CallbackLater, a3_2) -> Unit =
  { destination, _ ->
    LegacySingleFragmentToolbarInteropScreen(destination.asFragmentArgs())
  }
