package specialization

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.appointment.booking.AppointmentBookingFlowStep.SelectSpecialization
import ctabutton.CtaButtonState
import diagnostics.DiagnosticLiteStepScaffold
import diagnostics.DiagnosticLiteStepViewModel
import me.ondoc.patient.core.navigation.Destination
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import wt.CtaButton

/** The specialization to book at the clinic chosen: Next records it with the clinic and the flow goes on. */
@Composable
fun SelectSpecializationScreen(destination: Destination.AppointmentBooking.SelectSpecializationDestination, bottomSheetState: SheetState) {
    val viewModel = koinViewModel<DiagnosticLiteStepViewModel>(key = destination.toString()) { parametersOf(destination.stepOutputsRegistry) }
    val state by viewModel.state.collectAsState()
    val input = destination.initialInput as SelectSpecialization.ClinicSelected
    var specialization by rememberSaveable { mutableStateOf("") }
    DiagnosticLiteStepScaffold(stringResource(R.string.booking_specialization_title), state.isLoading, state.error, viewModel::back) {
        Text(input.choice.name)
        OutlinedTextField(specialization, { specialization = it }, label = { Text(stringResource(R.string.booking_specialization_title)) })
        CtaButton(
            text = stringResource(R.string.booking_next),
            contentPadding = PaddingValues(vertical = 16.dp),
            ctaButtonState = if (state.isLoading) CtaButtonState.Loading else if (specialization.isBlank()) CtaButtonState.Disabled else CtaButtonState.Enabled,
            onClick = {
                viewModel.answer(
                    SelectSpecialization,
                    SelectSpecialization.Checked(specialization.trim(), input.consultationType, SelectSpecialization.Selection.ById(listOf(input.choice.id))),
                )
            },
        )
    }
}
