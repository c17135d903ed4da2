/*
 * Draws the booking flow's questionnaire step: a title, a message and a Next button inside the
 * shared diagnostic step scaffold. The step's view model comes from Koin, holds the loading and
 * error state, and receives the flow's step outputs registry. Next answers this step with an empty
 * output, and back also goes through the view model.
 */
package questionnaire

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.appointment.booking.AppointmentBookingFlowStep.FillQuestionnaireSurvey
import app.flow.EmptyStepOutput
import ctabutton.CtaButtonState
import diagnostics.DiagnosticLiteStepScaffold
import diagnostics.DiagnosticLiteStepViewModel
import me.ondoc.patient.core.navigation.Destination
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import wt.CtaButton

/** The first visit's questionnaire step: Next records it submitted and the flow goes on to the kind's survey. */
@Composable
fun FillQuestionnaireSurveyScreen(destination: Destination.AppointmentBooking.FillQuestionnaireSurveyDestination) {
    // Keyed by the destination's string, so each destination gets its own view model, which takes
    // the registry as its parameter.
    val viewModel = koinViewModel<DiagnosticLiteStepViewModel>(key = destination.toString()) { parametersOf(destination.stepOutputsRegistry) }
    // The screen recomposes whenever the view model's state changes.
    val state by viewModel.state.collectAsState()
    // Gives the scaffold the title, the loading flag, the error and the view model's back handler.
    DiagnosticLiteStepScaffold(stringResource(R.string.booking_questionnaire_title), state.isLoading, state.error, viewModel::back) {
        Text(stringResource(R.string.booking_questionnaire_message))
        // The button shows Loading while the view model is busy and Enabled otherwise. A tap
        // answers FillQuestionnaireSurvey with EmptyStepOutput, since this step collects no data.
        CtaButton(
            text = stringResource(R.string.booking_next),
            contentPadding = PaddingValues(vertical = 16.dp),
            ctaButtonState = if (state.isLoading) CtaButtonState.Loading else CtaButtonState.Enabled,
            onClick = { viewModel.answer(FillQuestionnaireSurvey, EmptyStepOutput) },
        )
    }
}
