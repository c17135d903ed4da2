package app.launcher

import androidx.lifecycle.viewModelScope
import confirmphone.ConfirmPhoneBaseViewModel
import confirmphone.ConfirmPhoneBaseViewModel.ConfirmPhoneEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Runs [block] in the view model's scope and sends its success or failure to the view model as an
 * event (a failure's event shows the error).
 */
fun <T> ConfirmPhoneBaseViewModel.launchWithToast(
    block: suspend () -> Result<T>,
    onSuccess: (T) -> ConfirmPhoneEvent,
    onError: (Throwable) -> ConfirmPhoneEvent,
): Job = viewModelScope.launch { sendEvent(block().fold(onSuccess, onError)) }
