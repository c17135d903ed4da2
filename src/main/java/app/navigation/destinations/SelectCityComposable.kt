/*
 * Maps the city selection destination straight to SelectCityScreen, without an interop wrapper and
 * without the sheet state.
 */
package app.navigation.destinations

import androidx.compose.runtime.Composable
import androidx.compose.material3.SheetState
import me.ondoc.patient.core.navigation.Destination
import selection.SelectCityScreen

val SelectCityComposable: @Composable (Destination.SelectCity, SheetState) -> Unit = { destination, _ ->
    SelectCityScreen(destination)
}
