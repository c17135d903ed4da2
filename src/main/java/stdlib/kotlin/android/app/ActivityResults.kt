package stdlib.kotlin.android.app

import androidx.activity.result.ActivityResult
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import app.doctor.selecttime.PhoneEditResultListener
import app.fragment.base.ComponentProvider
import appointment.booking.AppointmentBookingViewModel
import eventedit.EventEditViewModel

typealias MimeTypes = mime.MimeTypes

/**
 * Hands the results that screens started the legacy way (startActivityForResult through the host)
 * deliver to [viewModel].
 */
@Composable
fun LegacyActivityResultEffect(viewModel: EventEditViewModel) {
    val host = (LocalContext.current as? ComponentProvider)?.components
    LaunchedEffect(viewModel, host) {
        host?.activityResultInterop?.setResultHandler(this) { resultCode, data, _, _ ->
            viewModel.dispatch(EventEditViewModel.Action.Ui.HandleActivityResult(ActivityResult(resultCode, data)))
        }
    }
}

/** Hands the result of the phone edit that the booking's time step started to [viewModel]. */
@Composable
internal fun LegacyActivityResultEffect(viewModel: AppointmentBookingViewModel) {
    val host = (LocalContext.current as? ComponentProvider)?.components
    LaunchedEffect(viewModel, host) {
        host?.activityResultInterop?.setResultHandler(this, PhoneEditResultListener(null, viewModel))
    }
}
