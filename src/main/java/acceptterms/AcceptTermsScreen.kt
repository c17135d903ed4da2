/*
 * Shows a booking step's terms and an Accept button inside the step scaffold. Accepting sends an
 * empty answer for the AcceptTerms step to the step's view model, whose state drives the loading
 * and error display.
 */
package acceptterms

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.appointment.booking.AppointmentBookingFlowStep.AcceptTerms
import app.flow.EmptyStepOutput
import ctabutton.CtaButtonState
import diagnostics.DiagnosticLiteStepScaffold
import diagnostics.DiagnosticLiteStepViewModel
import me.ondoc.patient.core.navigation.Destination
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import wt.CtaButton

/** The clinic's terms of a booking: Accept records them accepted and the flow goes on. */
@Composable
fun AcceptTermsScreen(destination: Destination.AppointmentBooking.AcceptTermsDestination) {
    // Keyed by the destination's text, so each destination gets its own view model, built with
    // that destination's step outputs registry.
    val viewModel = koinViewModel<DiagnosticLiteStepViewModel>(key = destination.toString()) { parametersOf(destination.stepOutputsRegistry) }
    val state by viewModel.state.collectAsState()
    // The scaffold gets the title, the loading flag, the error and the view model's back as its
    // back action.
    DiagnosticLiteStepScaffold(stringResource(R.string.booking_terms_title), state.isLoading, state.error, viewModel::back) {
        (destination.input as? AcceptTerms.Terms)?.let { Text(it.text) }
        // While a request runs, the button shows loading instead of being enabled.
        CtaButton(
            text = stringResource(R.string.booking_terms_accept),
            contentPadding = PaddingValues(vertical = 16.dp),
            ctaButtonState = if (state.isLoading) CtaButtonState.Loading else CtaButtonState.Enabled,
            onClick = { viewModel.answer(AcceptTerms, EmptyStepOutput) },
        )
    }
}
