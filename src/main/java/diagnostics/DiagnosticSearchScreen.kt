/*
 * Shows the diagnostic clinic search as a query field and a list of found clinics, all drawn from
 * DiagnosticSearchViewModel's single State. Each edit of the field starts a new search, and
 * tapping a clinic row starts the diagnostic booking at that clinic.
 */
package diagnostics

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import me.ondoc.patient.core.navigation.Destination
import org.koin.androidx.compose.koinViewModel

/** The diagnostic search: a query, the clinics found; tapping one books a diagnostic there. */
@Composable
fun DiagnosticSearchScreen(@Suppress("UNUSED_PARAMETER") destination: Destination.MedicalReferrals.DiagnosticSearch) {
    val viewModel = koinViewModel<DiagnosticSearchViewModel>()
    // Each new State the view model emits recomposes the screen.
    val state by viewModel.state.collectAsState()
    // The scaffold shows the search's or the booking start's loading flag and error, and its back
    // action leaves the search.
    DiagnosticLiteStepScaffold(stringResource(R.string.diagnostic_search_title), state.isLoading, state.error, viewModel::back) {
        // Every keystroke calls search, which cancels the request still running for the previous
        // text.
        OutlinedTextField(
            value = state.query,
            onValueChange = viewModel::search,
            label = { Text(stringResource(R.string.diagnostic_search_hint)) },
            modifier = Modifier.fillMaxWidth(),
        )
        // A row shows the name and the address on separate lines, and listOfNotNull drops
        // whichever is missing; rows can't be tapped while anything loads, so a second tap can't
        // start a second booking.
        state.clinics.forEach { clinic ->
            Text(
                listOfNotNull(clinic.name, clinic.address).joinToString("\n"),
                Modifier.fillMaxWidth().clickable(enabled = !state.isLoading) { viewModel.choose(clinic) }.padding(vertical = 12.dp),
            )
        }
    }
}
