package app.doctor.selecttime

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.android.ext.formatCurrency
import appointment.Price
import ctabutton.CtaButtonState
import diagnostics.DiagnosticLiteStepScaffold
import me.ondoc.patient.core.navigation.Destination
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import wt.CtaButton
import java.time.format.DateTimeFormatter

/** The time step of a booking with a doctor: the service, its price, the days and the free times of the day chosen. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun SelectTimeFlowScreen(destination: Destination.AppointmentBooking.SelectTimeDestination, mode: Destination.AppointmentBooking.SelectTimeDestination.Mode.Flow) {
    val viewModel = koinViewModel<SelectTimeFlowViewModel>(key = destination.toString()) { parametersOf(mode) }
    val state by viewModel.state.collectAsState()
    DiagnosticLiteStepScaffold(stringResource(R.string.select_time_title), state.isLoading, state.error, viewModel::back) {
        Text(state.service.name)
        Text(state.service.price.asText())
        if (!state.isLoading && state.slots.isEmpty() && state.error == null) Text(stringResource(R.string.select_time_no_slots))
        FlowRow {
            state.dates.forEach { date ->
                FilterChip(date == state.date, { viewModel.selectDate(date) }, { Text(date.format(DateTimeFormatter.ofPattern("EEE, d MMM"))) })
            }
        }
        FlowRow {
            state.times.forEach { slot ->
                FilterChip(slot == state.slot, { viewModel.selectSlot(slot) }, { Text(slot.start.format(DateTimeFormatter.ofPattern("HH:mm"))) })
            }
        }
        CtaButton(
            text = stringResource(R.string.select_time_next),
            contentPadding = PaddingValues(vertical = 16.dp),
            ctaButtonState = when {
                state.isLoading -> CtaButtonState.Loading
                state.slot == null -> CtaButtonState.Disabled
                else -> CtaButtonState.Enabled
            },
            onClick = viewModel::next,
        )
    }
}

/** The price as the booking shows it: one amount, or from and to. */
fun Price.asText(): String = when (this) {
    Price.Unspecified -> ""
    is Price.Range -> listOfNotNull(from, to).distinct().joinToString(" – ") { formatCurrency(it, currency) }
}
