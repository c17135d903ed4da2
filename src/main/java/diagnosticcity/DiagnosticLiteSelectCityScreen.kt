/*
 * Shows the diagnostic's available cities and hands the tapped one to the step view model as this
 * step's answer. The destination carries both the city list and the outputs registry that the view
 * model is built with. The view model's state drives the progress and the error in the shared
 * scaffold, and blocks taps while loading.
 */
package diagnosticcity

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.appointment.booking.AppointmentBookingFlowStep.DiagnosticLite.SelectCity
import diagnostics.DiagnosticLiteStepScaffold
import diagnostics.DiagnosticLiteStepViewModel
import me.ondoc.patient.core.navigation.DiagnosticLiteSelectCity
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/** The cities of the diagnostic's clinics: tapping one chooses it. */
@Composable
fun DiagnosticLiteSelectCityScreen(destination: DiagnosticLiteSelectCity) {
    // Keying by the destination's text gives each distinct destination its own view model, which
    // gets this destination's outputs registry.
    val viewModel = koinViewModel<DiagnosticLiteStepViewModel>(key = destination.toString()) { parametersOf(destination.stepOutputsRegistry) }
    val state by viewModel.state.collectAsState()
    // The scaffold's back arrow goes through the view model rather than popping the screen
    // directly.
    DiagnosticLiteStepScaffold(stringResource(R.string.diagnostic_city_title), state.isLoading, state.error, viewModel::back) {
        (destination.input as SelectCity.CitySelectionInput).availableCities.forEach { city ->
            Text(
                city.name.orEmpty(),
                Modifier.fillMaxWidth().clickable(enabled = !state.isLoading) {
                    viewModel.answer(SelectCity, SelectCity.CitySelectionOutput(city))
                }.padding(vertical = 12.dp),
            )
        }
    }
}
