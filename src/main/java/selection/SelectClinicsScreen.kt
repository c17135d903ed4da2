/*
 * Draws the clinic picker from the view model's state and turns every user action into an event
 * dispatched to the view model: back, query edits, checkbox toggles, retry, clearing and applying.
 * The screen keeps no selection of its own. Each checkbox shows the row's selected flag from the
 * state, so a tick appears only after a new state arrives. The search field appears only while the
 * search bar state is Searching. The list area shows the rows, an empty placeholder, or an error
 * with a retry button.
 */
package selection

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.clinic.select.ApplyClicked
import app.clinic.select.BackClicked
import app.clinic.select.DirectionsView
import app.clinic.select.OnSelectionUpdate
import app.clinic.select.Reset
import app.clinic.select.SearchClinicListState
import app.clinic.select.SearchQueryChanged
import app.clinic.select.SelectClinicsViewModel
import me.ondoc.patient.core.navigation.Destination
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import uistate.BookingStatus
import uistate.ClinicWithLogo
import vt.TopBar
import vt.backNavigationIcon

/**
 * The clinics picker on its view model (`SearchClinicViewModel`): the opener's clinics (searched by
 * name) or a clinic's EMC branches, ticked as chosen; Apply answers the opener and closes.
 */
object SelectClinicsScreen {

    @Composable
    fun Screen(destination: Destination.SelectClinics) {
        // Keying by destination.toString() gives each distinct destination its own view model, and
        // parametersOf passes the destination to it. Two destinations with equal strings would
        // share one view model.
        val viewModel = koinViewModel<SelectClinicsViewModel>(key = destination.toString()) { parametersOf(destination) }
        // Every new state emitted by the view model recomposes the screen.
        val state by viewModel.state.collectAsState()
        Scaffold(topBar = { TopBar(stringResource(R.string.select_clinics_title), backNavigationIcon { viewModel.dispatch(BackClicked) }) }) { padding ->
            Column(Modifier.padding(padding).padding(16.dp).verticalScroll(rememberScrollState())) {
                val searchBar = state.searchBarState
                if (searchBar is BookingStatus.Searching) {
                    // Seeded once with the query from the first composition, with no key. Typing
                    // updates this local text at once while the change is dispatched, so the field
                    // does not wait for a new state. A query that changes later in the state does
                    // not replace it.
                    val text = remember { mutableStateOf(searchBar.query) }
                    OutlinedTextField(
                        value = text.value,
                        onValueChange = { text.value = it; viewModel.dispatch(SearchQueryChanged(it)) },
                        label = { Text(stringResource(R.string.select_clinics_search)) },
                    )
                }
                // The list area shows exactly one of the three shapes below, depending on the
                // current list state.
                when (val list = state.listState) {
                    is SearchClinicListState.ListShown -> list.clinicWithSelection.forEach { row ->
                        val clinic = row.clinic as? ClinicWithLogo.Visible.Data ?: return@forEach
                        // Only rows whose clinic is Visible.Data reach this point; the others were
                        // skipped by the return@forEach just above.
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // The box does not flip by itself: it shows row.selected, and the new
                            // checked value is sent with its clinic.
                            Checkbox(row.selected, { viewModel.dispatch(OnSelectionUpdate(clinic, it)) })
                            // A text logo is shown in place of the clinic's name; any other kind
                            // of logo falls back to the name.
                            Text((clinic.logo as? ClinicWithLogo.Logo.Text)?.text ?: clinic.name)
                        }
                    }
                    SearchClinicListState.NoResultsPlaceHolder -> Text(stringResource(R.string.select_clinics_empty))
                    // The error placeholder offers a retry, which dispatches Reset.
                    SearchClinicListState.ErrorPlaceHolder -> {
                        Text(stringResource(R.string.select_clinics_error))
                        TextButton({ viewModel.dispatch(Reset) }) { Text(stringResource(R.string.select_clinics_retry)) }
                    }
                }
                // The clear button is shown only while the state allows the selection to be
                // cleared.
                if (state.canCleanSelection) {
                    TextButton({ viewModel.dispatch(DirectionsView) }) { Text(stringResource(R.string.select_clinics_clear)) }
                }
                // Apply is always shown, even when nothing is ticked or the list failed to load.
                Button({ viewModel.dispatch(ApplyClicked) }) { Text(stringResource(R.string.select_clinics_apply)) }
            }
        }
    }
}
