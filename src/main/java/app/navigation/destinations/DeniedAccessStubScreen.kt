package app.navigation.destinations

import androidx.compose.runtime.Composable
import e1.a3_2
import me.ondoc.patient.core.navigation.Destination

/**
 * Renders DeniedAccessStub from the destination alone; the a3_2 argument is ignored.
 */
val DeniedAccessStubScreen: @Composable (Destination.DeniedAccessStub, a3_2) -> Unit =
  { destination, _ ->
    app.ui.screens.DeniedAccessStub(destination)
  }
