package app.navigation.destinations

import androidx.compose.runtime.Composable
import androidx.compose.material3.SheetState
import me.ondoc.patient.core.navigation.Destination
import selection.SelectClinicsScreen

/**
 * Shows clinic selection through SelectClinicsScreen.Screen. Only the destination is passed on, so
 * only it affects skipping.
 */
val SelectClinicsComposable: @Composable (Destination.SelectClinics, SheetState) -> Unit = { destination, _ ->
    SelectClinicsScreen.Screen(destination)
}
