package app.navigation.destinations

import androidx.compose.runtime.Composable
import e1.a3_2
import me.ondoc.patient.core.navigation.Destination
import selection.SelectClinicsScreen

/**
 * Shows clinic selection through SelectClinicsScreen.Screen. Only the destination is passed on, so
 * only it affects skipping.
 */
val SelectClinicsComposable: @Composable (Destination.SelectClinics, a3_2) -> Unit = { destination, _ ->
    SelectClinicsScreen.Screen(destination)
}
