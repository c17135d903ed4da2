package app.signing

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.confirmation.ConfirmationEventsDispatcher
import app.confirmation.ConfirmationEventsSource
import app.confirmation.ConfirmationMode
import app.navigation2.Navigator
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.libs.network.mapError
import resources.R
import screenmode.ConfirmationScreenArgs

/**
 * A document viewed to be signed with a code: Sign sends the code and opens the code screen; the
 * code screen's confirmation opens the sign success. Kept with the viewer while the code screen is
 * on top, so it hears the confirmation.
 */
class DocumentSigningViewModel(
    private val documentId: Long,
    private val sourceId: Long,
    private val startSign: StartSignByEmailOrPhone,
    events: ConfirmationEventsSource,
    private val navigator: Navigator<Destination>,
) : ViewModel() {

    private val error = MutableStateFlow<String?>(null)

    /** Why the code could not be sent, if it could not. */
    fun error(): StateFlow<String?> = error

    init {
        events.events().onEach { event ->
            if (event == ConfirmationEventsDispatcher.Event.ByDocument.Confirmed) {
                navigator.forwardTo(Destination.Documents.SignSuccess)
            }
        }.launchIn(viewModelScope)
    }

    fun sign() {
        error.value = null
        viewModelScope.launch {
            startSign.resend(sourceId, documentId)
                .onSuccess {
                    val args = ConfirmationScreenArgs(ConfirmationMode.ByDocument(sourceId, documentId), R.string.sign_code_title)
                    navigator.forwardTo(Destination.Documents.Confirmation(args))
                }
                .onFailure { error.value = mapError(it) }
        }
    }
}
