package app.navigation.destinations

import androidx.compose.runtime.Composable
import androidx.compose.material3.SheetState
import feature.pricelist.asFragmentArgs
import me.ondoc.patient.core.navigation.Destination
import navigation.interop.LegacySingleFragmentToolbarInteropScreen

/**
 * Fragment arguments come from the asFragmentArgs extension in feature.pricelist; SheetState unused.
 */
val CallbackLaterScreen: @Composable (Destination.CallbackLater, SheetState) -> Unit =
  { destination, _ ->
    LegacySingleFragmentToolbarInteropScreen(destination.asFragmentArgs())
  }
