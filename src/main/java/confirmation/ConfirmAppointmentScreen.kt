/*
 * Renders the appointment confirmation step from AppointmentConfirmationViewModel's state and
 * sends each user action to it as a UserAction. The view model is keyed by the destination's text
 * and built with the destination as its parameter, so each destination gets its own instance. Side
 * effects are collected for as long as that view model stays the same. The scaffold shows loading
 * during LoadingState and turns back clicks into OnBackClicked.
 */
package confirmation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.doctor.selecttime.asText
import appointment.confirm.AppointmentConfirmState
import appointment.confirm.AppointmentConfirmStore.ConfirmEffect
import appointment.confirm.AppointmentConfirmStore.ConfirmEvent.UserAction
import appointment.confirm.AppointmentConfirmationViewModel
import diagnostics.DiagnosticLiteStepScaffold
import me.ondoc.patient.core.navigation.Destination
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import wt.CtaButton
import java.time.format.DateTimeFormatter

/** The booking's summary: when, for whom, at what price, the terms to accept; Book confirms the appointment held and the flow goes on. */
@Composable
fun ConfirmAppointmentScreen(destination: Destination.AppointmentBooking.ConfirmAppointmentDestination) {
    val viewModel = koinViewModel<AppointmentConfirmationViewModel>(key = destination.toString()) { parametersOf(destination) }
    val state by viewModel.state.collectAsState()
    var error by remember { mutableStateOf<String?>(null) }
    LaunchedEffect(viewModel) {
        // Any effect other than ShowGeneralError sets error to null, so a later effect hides an
        // earlier message.
        viewModel.observeSideEffects().collect { error = (it as? ConfirmEffect.ShowGeneralError)?.cause }
    }
    // A local copy lets the when below smart-cast it, which the delegated state property does not
    // allow.
    val current = state
    DiagnosticLiteStepScaffold(
        stringResource(R.string.confirm_appointment_title),
        current is AppointmentConfirmState.LoadingState,
        error,
        { viewModel.dispatch(UserAction.OnBackClicked) },
    ) {
        when (current) {
            is AppointmentConfirmState.WaitingConfirmationState -> {
                val summary = current.offerState.summary
                // Uses the pattern's weekday, day, month and time in the default locale, applied
                // to the start time already in the user's zone.
                Text(current.serviceBlockState.startTimeInUserTimeZone.format(DateTimeFormatter.ofPattern("EEE, d MMM, HH:mm")))
                Text(current.serviceBlockState.serviceName)
                // A blank doctor name is skipped just like a missing one.
                current.doctor?.name?.takeIf { it.isNotBlank() }?.let { Text(it) }
                current.clinic.name?.let { Text(it) }
                // The patient's name from the offer summary, first name then last name.
                Text("${summary.firstName} ${summary.lastName}")
                Text(current.serviceBlockState.price.asText())
                // The checkbox and the link to the terms appear only while the offer has
                // unaccepted terms; with none, only Book follows.
                current.offerState.unacceptedTerms?.let {
                    Row(
                        Modifier.toggleable(current.offerState.isTermsAccepted) { accepted -> viewModel.dispatch(UserAction.OnTermsAcceptanceUpdated(accepted)) },
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Checkbox(current.offerState.isTermsAccepted, null)
                        Text(stringResource(R.string.booking_terms_accept_check))
                    }
                    TextButton({ viewModel.dispatch(UserAction.OnReadTermsClicked) }) { Text(stringResource(R.string.booking_terms_read)) }
                }
                // Book's look comes from the state's ctaButtonState, not from the terms checkbox
                // on this screen.
                CtaButton(
                    text = stringResource(R.string.confirm_appointment_book),
                    contentPadding = PaddingValues(vertical = 16.dp),
                    ctaButtonState = current.ctaButtonState,
                    onClick = { viewModel.dispatch(UserAction.OnConfirmAppointmentClicked) },
                )
            }
            // Retry is the only control drawn in the error state.
            AppointmentConfirmState.ErrorState -> TextButton({ viewModel.dispatch(UserAction.OnRetryClicked) }) {
                Text(stringResource(R.string.booking_retry))
            }
            // Loading draws no content; the scaffold's loading flag covers this case.
            AppointmentConfirmState.LoadingState -> Unit
        }
    }
}
