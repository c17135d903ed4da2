/*
 * Shows the booking-blocked message inside the diagnostic step scaffold, with back and Done both
 * delegated to a step view model started without earlier step outputs.
 */
package blocked

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.flow.FlowStepOutputsRegistry
import ctabutton.CtaButtonState
import diagnostics.DiagnosticLiteStepScaffold
import diagnostics.DiagnosticLiteStepViewModel
import me.ondoc.patient.core.navigation.Destination
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import wt.CtaButton

/** The patient may not book: the flow ends here; Done goes back to the main screen. */
@Composable
fun AppointmentBlockedScreen(destination: Destination.AppointmentBooking.AppointmentBlockedDestination) {
    // The view model is keyed by the destination's string, so each destination gets its own
    // instance, and the empty outputs registry is passed as its parameter.
    val viewModel = koinViewModel<DiagnosticLiteStepViewModel>(key = destination.toString()) { parametersOf(FlowStepOutputsRegistry.EMPTY) }
    DiagnosticLiteStepScaffold(stringResource(R.string.booking_blocked_title), false, null, viewModel::back) {
        Text(stringResource(R.string.booking_blocked_message))
        // The button is always enabled, since this screen has nothing to wait for.
        CtaButton(
            text = stringResource(R.string.booking_success_done),
            contentPadding = PaddingValues(vertical = 16.dp),
            ctaButtonState = CtaButtonState.Enabled,
            onClick = viewModel::done,
        )
    }
}
