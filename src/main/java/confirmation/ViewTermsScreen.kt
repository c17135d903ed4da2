/*
 * Shows the booking terms text in the step scaffold, never loading and with no error. Back goes
 * through a DiagnosticLiteStepViewModel that is built with an empty outputs registry and keyed by
 * the destination's text.
 */
package confirmation

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.flow.FlowStepOutputsRegistry
import diagnostics.DiagnosticLiteStepScaffold
import diagnostics.DiagnosticLiteStepViewModel
import me.ondoc.patient.core.navigation.Destination
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/** The terms of an appointment, opened from its summary; back returns to it. */
@Composable
fun ViewTermsScreen(destination: Destination.AppointmentBooking.ViewTermsDestination) {
    val viewModel = koinViewModel<DiagnosticLiteStepViewModel>(key = destination.toString()) { parametersOf(FlowStepOutputsRegistry.EMPTY) }
    DiagnosticLiteStepScaffold(stringResource(R.string.booking_terms_title), false, null, viewModel::back) {
        Text(stringResource(R.string.booking_terms_message))
    }
}
