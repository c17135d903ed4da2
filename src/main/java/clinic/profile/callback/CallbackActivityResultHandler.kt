/*
 * Turns an activity result for one request into a view-model action. A phone-edit result becomes a
 * request start or an error, and a callback-later result becomes a confirmed call time.
 */
package clinic.profile.callback

import android.app.Activity.RESULT_OK
import android.content.Intent
import app.clinic.chat.CallbackViewModel
import app.clinic.chat.InitiateRequest
import app.clinic.chat.ErrorOccurred
import app.clinic.chat.OnCallbackTimeConfirmed
import me.ondoc.patient.core.navigation.Destination

internal class CallbackActivityResultHandler(
    private val requestId: Long,
    private val viewModel: CallbackViewModel,
) : (Int, Intent?, Destination, Long?) -> Unit {
    override fun invoke(resultCode: Int, data: Intent?, sourceDestination: Destination, requestId: Long?) {
        // Results that carry a different key, or no key, belong to other callers and are ignored.
        if (this.requestId != requestId) return

        val action = when (sourceDestination) {
            is Destination.Settings.PatientPhoneEditFlow -> {
                if (resultCode == RESULT_OK) {
                    InitiateRequest
                } else if (data == null) {
                    null
                } else {
                    // If the error extra is missing, invoke returns here and nothing is
                    // dispatched.
                    val error = data.getStringExtra("extra::stupid_error") ?: return
                    ErrorOccurred(error)
                }
            }
            is Destination.CallbackLater -> if (resultCode == RESULT_OK) {
                // -1 stands for both a missing intent and a missing extra, so either case ends
                // with no action.
                val callTime = data?.getLongExtra("extra::call_back_time", -1L) ?: -1L
                if (callTime == -1L) {
                    null
                } else {
                    OnCallbackTimeConfirmed(callTime)
                }
            } else null
            else -> null
        }
        action?.let(viewModel::dispatch)
    }
}
