/*
 * A button that opens the chat with a clinic through ClinicChatStarterPresenterDelegate. The
 * delegate is bridged to Compose by a view object bound in a DisposableEffect. The delegate's
 * calls on that view set a progress flag, show snackbars for an error or an unavailable chat, and
 * navigate to the clinic chat's messages.
 */
package clinicinfoui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.clinic.view.ClinicChatStarterPresenterDelegate
import app.clinic.view.ClinicChatStarterView
import app.navigation2.Navigator
import di.ComponentsHolder
import kotlinx.coroutines.launch
import me.ondoc.patient.core.navigation.Destination
import org.koin.compose.koinInject
import repository.ChatRepository
import session.UserIdProvider

/**
 * The clinic's chat: the chat starter finds (or makes) the clinic's room and opens its messages;
 * a patient whose chats are denied is told the chat is not available.
 */
@Composable
fun ClinicChatStarterButton(clinicId: Long, snackbarHostState: SnackbarHostState) {
    val navigator = koinInject<Navigator<Destination>>(Destination.qualifier())
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val userIds = koinInject<UserIdProvider>()
    val chats = koinInject<ChatRepository>()
    // Set only by the delegate's progress callback. While it is true the button is disabled.
    var inProgress by remember { mutableStateOf(false) }
    // Remembered per clinicId. A new id builds a new delegate, and the effect keyed on it tears
    // down the old one.
    val starter = remember(clinicId) {
        ClinicChatStarterPresenterDelegate<ClinicChatStarterView>(userIds, chats, ComponentsHolder.processor())
    }
    // Runs once per delegate. The view is bound before setClinicId. On dispose the delegate is
    // unbound, then destroyed.
    DisposableEffect(starter) {
        starter.bind(object : ClinicChatStarterView {
            override fun showChatStarterProgress(isInProgress: Boolean, error: Throwable?) {
                inProgress = isInProgress
                // An error with a message is shown as a snackbar. An error without one only
                // updates the progress flag.
                error?.message?.let { scope.launch { snackbarHostState.showSnackbar(it) } }
            }

            override fun dismissStarter() {
                // The text is read from resources when the delegate dismisses the starter, and
                // shown in the shared snackbar host.
                scope.launch { snackbarHostState.showSnackbar(context.getString(R.string.clinic_chat_is_not_available)) }
            }

            override fun openChatRoom(roomId: Long) {
                // Pushes the patient chat messages for the room, typed as a clinic chat.
                navigator.forwardTo(Destination.PatientChatMessages(roomId, Destination.PatientChatMessages.ChatType.Clinic))
            }
        })
        starter.setClinicId(clinicId)
        onDispose {
            starter.unbind()
            starter.destroy()
        }
    }
    // A tap asks the delegate for the clinic's room. The outcome arrives through the bound view's
    // callbacks.
    OutlinedButton(onClick = { starter.onGoToClinicChatRoom(clinicId) }, enabled = !inProgress, modifier = Modifier.padding(top = 8.dp)) {
        Text(stringResource(R.string.clinic_chat))
    }
}
