/*
 * Shows the result of a finished booking. It reads the booking from the destination's arguments
 * and picks the status text from its event status. It then shows the start time and the price.
 * Both the scaffold's action and the Done button call the same view model's done.
 */
package bookingsuccess

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.appointment.booking.AppointmentBookingFlowStep.AppointmentBookingSuccess
import app.doctor.selecttime.asText
import app.flow.FlowStepOutputsRegistry
import appointment.state.EventStatus
import ctabutton.CtaButtonState
import diagnostics.DiagnosticLiteStepScaffold
import diagnostics.DiagnosticLiteStepViewModel
import me.ondoc.patient.core.navigation.Destination
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import wt.CtaButton
import java.time.format.DateTimeFormatter

/** The booking is made: confirmed or awaiting the clinic's confirmation, when and at what price; Done goes back to the main screen. */
@Composable
fun AppointmentBookingSuccessScreen(destination: Destination.AppointmentBooking.AppointmentBookingSuccessDestination) {
    // Keying by the destination's text gives each destination its own view model instance. It
    // starts from an empty outputs registry, since nothing earlier is fed to it.
    val viewModel = koinViewModel<DiagnosticLiteStepViewModel>(key = destination.toString()) { parametersOf(FlowStepOutputsRegistry.EMPTY) }
    // This cast throws if the destination carries anything other than the success step's output.
    val booking = destination.args as AppointmentBookingSuccess.Output
    DiagnosticLiteStepScaffold(stringResource(R.string.booking_success_title), false, null, viewModel::done) {
        Text(
            stringResource(
                when (booking.eventStatus) {
                    // Only Confirmed gets the confirmed text; every other status falls to the
                    // awaiting text.
                    EventStatus.Confirmed -> R.string.booking_success_confirmed
                    else -> R.string.booking_success_awaiting
                },
            ),
        )
        // The pattern gives the abbreviated weekday, the unpadded day of month, the abbreviated
        // month and the 24-hour time, in the default locale.
        Text(booking.startDateTime.format(DateTimeFormatter.ofPattern("EEE, d MMM, HH:mm")))
        Text(booking.price.asText())
        CtaButton(
            text = stringResource(R.string.booking_success_done),
            contentPadding = PaddingValues(vertical = 16.dp),
            ctaButtonState = CtaButtonState.Enabled,
            onClick = viewModel::done,
        )
    }
}
