package app.navigation.destinations

import androidx.compose.runtime.Composable
import e1.a3_2
import me.ondoc.patient.core.navigation.Destination
import selection.SelectCityScreen

/**
 * Shows city selection for the destination. bottomSheetState is ignored and does not count toward
 * skipping.
 */
val SelectCityComposable: @Composable (Destination.SelectCity, a3_2) -> Unit = { destination, _ ->
    SelectCityScreen(destination)
}
