package app.navigation.destinations

import androidx.compose.runtime.Composable
import androidx.compose.material3.SheetState
import me.ondoc.patient.core.navigation.Destination

/**
 * Renders DeniedAccessStub from the destination alone; the SheetState argument is ignored.
 */
val DeniedAccessStubScreen: @Composable (Destination.DeniedAccessStub, SheetState) -> Unit =
  { destination, _ ->
    app.ui.screens.DeniedAccessStub(destination)
  }
