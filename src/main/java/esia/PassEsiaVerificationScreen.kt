/*
 * Shows the booking flow's state-services step: a message, a Link button that opens the
 * state-services screen, and a Next button that answers the step with an empty output so the flow
 * can go on. The view model is built for this destination from the flow's step-output registry.
 * Its loading and error state feed the shared step scaffold and the Next button.
 */
package esia

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.appointment.booking.AppointmentBookingFlowStep.PassEsiaVerification
import app.flow.EmptyStepOutput
import app.navigation2.Navigator
import ctabutton.CtaButtonState
import diagnostics.DiagnosticLiteStepScaffold
import diagnostics.DiagnosticLiteStepViewModel
import me.ondoc.patient.core.navigation.Destination
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf
import wt.CtaButton

/** The booking asks the patient to link the state services account: Link opens it, Next goes on with the flow. */
@Composable
fun PassEsiaVerificationScreen(destination: Destination.AppointmentBooking.PassEsiaVerificationDestination) {
    // Expects the destination to carry Flow args; the registry read from them is passed to the
    // view model as its Koin parameter.
    val registry = (destination.args as Destination.AppointmentBooking.PassEsiaVerificationDestination.Args.Flow).stepOutputsRegistry
    // Keying by the destination's string gives each destination its own view model in the store
    // instead of one shared by every step that uses this class.
    val viewModel = koinViewModel<DiagnosticLiteStepViewModel>(key = destination.toString()) { parametersOf(registry) }
    val navigator = koinInject<Navigator<Destination>>(Destination.qualifier())
    val state by viewModel.state.collectAsState()
    // The scaffold's back action goes to the view model rather than to the navigator.
    DiagnosticLiteStepScaffold(stringResource(R.string.booking_esia_title), state.isLoading, state.error, viewModel::back) {
        Text(stringResource(R.string.booking_esia_message))
        // Link navigates to the state-services screen directly and stays enabled even while the
        // step is loading.
        CtaButton(
            text = stringResource(R.string.booking_esia_link),
            contentPadding = PaddingValues(vertical = 16.dp),
            ctaButtonState = CtaButtonState.Enabled,
            onClick = { navigator.forwardTo(Destination.Esia("Запись")) },
        )
        // Only Next reflects the view model's loading state, so a second answer can't be tapped
        // while one is in progress.
        CtaButton(
            text = stringResource(R.string.booking_next),
            contentPadding = PaddingValues(vertical = 16.dp),
            ctaButtonState = if (state.isLoading) CtaButtonState.Loading else CtaButtonState.Enabled,
            onClick = { viewModel.answer(PassEsiaVerification, EmptyStepOutput) },
        )
    }
}
