/*
 * Filters activity results so that only those matching this screen's request key and coming from
 * the patient phone edit flow reach the view model. RESULT_OK becomes a phone verified event; any
 * other result code becomes a failed-verification event that carries the error text.
 */
package app.doctor.selecttime

import android.app.Activity.RESULT_OK
import android.content.Intent
import appointment.booking.AppointmentBookingViewModel
import me.ondoc.patient.core.navigation.Destination

/** Forwards the result of the patient phone edit flow to the view model. */
internal class PhoneEditResultListener(
    private val requestKey: Long?,
    private val viewModel: AppointmentBookingViewModel,
) : (Int, Intent?, Destination, Long?) -> Unit {
    override fun invoke(resultCode: Int, result: Intent?, sourceDestination: Destination, callerKey: Long?) {
        if (requestKey != callerKey) return
        if (sourceDestination is Destination.Settings.PatientPhoneEditFlow) {
            val evt = if (resultCode == RESULT_OK) {
                AppointmentBookingViewModel.ViewEvent.UiEvent.OnPhoneVerified
            } else {
                // A non-OK result with no intent, or with no error extra, returns here, so no
                // event is sent.
                val errorMessage = result?.getStringExtra("extra::stupid_error") ?: return
                AppointmentBookingViewModel.ViewEvent.UiEvent.OnFailedToVerifyPhone(errorMessage)
            }
            viewModel.onViewEvent(evt)
        }
    }
}
