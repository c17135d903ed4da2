/*
 * Maps the marketing details destination to a composable that hosts the screen built by
 * MarketingDetailsScreens.createScreen inside LegacySingleFragmentToolbarInteropScreen, with no
 * second argument.
 */
package app.navigation.destinations

import androidx.compose.runtime.Composable
import androidx.compose.material3.SheetState
import marketing.MarketingDetailsScreens
import me.ondoc.patient.core.navigation.Destination
import navigation.interop.LegacySingleFragmentToolbarInteropScreen

val MarketingDetailsComposable: @Composable (Destination.MarketingDetails, SheetState) -> Unit =
  { destination, _ ->
            LegacySingleFragmentToolbarInteropScreen(MarketingDetailsScreens.createScreen(destination))
  }
