/*
 * Builds the service step of a booking from SelectServiceViewModel's state, inside the shared step
 * scaffold. The scaffold receives the title, the blocking-loading flag, the latest error text and
 * a back action. The list mixes clinic headers and tappable service rows, in the order the state
 * gives them. Errors arrive as side effects and the last one is kept in local state. Price text is
 * chosen by the price's concrete type.
 */
package service

import android.os.Parcelable
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.booking.mapping.ListState
import app.booking.mapping.SelectItem
import app.booking.mapping.SelectServiceViewModel
import app.doctor.selecttime.asText
import common.asText
import diagnostics.DiagnosticLiteStepScaffold
import kotlinx.coroutines.flow.collectLatest
import me.ondoc.patient.core.navigation.Destination
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import search.BookingStatus

/**
 * The booking's services to choose from, each with its price, under the clinics they are given at;
 * a search narrows a long list; tapping one chooses it (with its clinic) and the flow goes on.
 */
@Composable
internal fun SelectServiceScreen(destination: Destination.AppointmentBooking.SelectServiceDestination) {
    // Keyed by the destination's string, so each distinct destination gets its own view model
    // built with that destination.
    val viewModel = koinViewModel<SelectServiceViewModel>(key = destination.toString()) { parametersOf(destination) }
    val state by viewModel.state.collectAsState()
    var error by remember { mutableStateOf<String?>(null) }
    // Keyed on the view model, so collection restarts only for a different instance, and it stops
    // when the screen leaves composition.
    LaunchedEffect(viewModel) {
        // Each effect is taken as ShowGeneralError, and its cause becomes the error shown. Nothing
        // in this screen resets the error, so it stays until a later effect replaces it.
        viewModel.observeSideEffects().collectLatest { error = (it as SelectServiceViewModel.ViewEffect.ShowGeneralError).cause }
    }
    // The scaffold gets the title, the blocking-loading flag, the current error and a back action
    // that dispatches BackClicked.
    DiagnosticLiteStepScaffold(
        stringResource(R.string.select_service_title),
        state.isBlockingLoading,
        error,
        { viewModel.dispatch(SelectServiceViewModel.BackClicked) },
    ) {
        (state.searchBarState as? BookingStatus.Search)?.let { search ->
            OutlinedTextField(search.text, { viewModel.dispatch(SelectServiceViewModel.SearchTextChanged(it)) }, Modifier.fillMaxWidth())
        }
        // Clinic items are plain headers. Service items are tappable, but only while no blocking
        // load runs, so a second tap cannot dispatch ApplyClicked again during it.
        when (val list = state.listState) {
            // When the state says nothing was found, a placeholder text stands in for the whole
            // list.
            ListState.NoResultsPlaceHolder -> Text(stringResource(R.string.select_service_nothing_found))
            is ListState.ListShown -> list.listItems.forEach { item ->
                when (item) {
                    is SelectItem.ClinicItem -> Text(item.clinic.name.orEmpty(), style = MaterialTheme.typography.titleMedium)
                    is SelectItem.ServiceItem -> Column(
                        Modifier.fillMaxWidth()
                            .clickable(enabled = !state.isBlockingLoading) { viewModel.dispatch(SelectServiceViewModel.ApplyClicked(item.services)) }
                            .padding(vertical = 12.dp),
                    ) {
                        Text(item.services.name)
                        // Formatted by priceText below; an unrecognised price type shows an empty
                        // line.
                        Text(item.services.price.priceText())
                    }
                }
            }
        }
    }
}

/**
 * The branch is chosen by runtime type: appointment.Price and money.Price each have their own
 * asText, and any other Parcelable yields an empty string.
 */
private fun Parcelable.priceText(): String = when (this) {
    is appointment.Price -> asText()
    is money.Price -> asText()
    else -> ""
}
