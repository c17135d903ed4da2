/*
 * Shows the join screen of a video chat and checks the permissions a call needs. ConferenceJoin
 * gets its view model from Koin and redraws on each state it emits: a spinner while loading, a
 * retry link on failure, or the call's details once ready. The start button passes the current
 * permission check to the view model, which then opens either the call or the permissions screen.
 */
package conferencejoin

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import app.call.events.ConnectionOutcome
import localization.R
import me.ondoc.patient.core.navigation.Destination
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/** The permissions a video call needs. */
internal val callPermissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)

/**
 * True only when every entry of callPermissions is granted; a single missing one gives false.
 */
internal fun Context.hasCallPermissions(): Boolean =
    callPermissions.all { ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED }

/** The join screen of a video chat: whom the call is with, how the last call ended, the start and the settings. */
@Composable
fun ConferenceJoin(screen: Destination.Conference.Join) {
    // The view model is keyed by the destination's string, so each join screen gets its own one,
    // built with that screen's url.
    val viewModel = koinViewModel<ConferenceJoinViewModel>(key = screen.toString()) { parametersOf(screen.url) }
    val state by viewModel.state.collectAsState()
    val context = LocalContext.current
    Column(
        Modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        when (val loaded = state) {
            ConferenceJoinViewModel.State.Loading -> CircularProgressIndicator()
            // A tap runs the whole load again.
            ConferenceJoinViewModel.State.Failed -> TextButton(onClick = viewModel::load) {
                Text(stringResource(R.string.videochat_load_failed))
            }
            is ConferenceJoinViewModel.State.Ready -> {
                // A null doctor name, as for a group conference, falls back to the group
                // conference title.
                Text(loaded.doctorName ?: stringResource(R.string.videochat_group_conference))
                loaded.specializations?.let { Text(it) }
                Text(
                    stringResource(
                        when (loaded.outcome) {
                            // None means no call yet, so the waiting hint shows. Success means the
                            // call ended normally. A Session outcome and any other failure pick
                            // their own messages.
                            ConnectionOutcome.None -> R.string.video_session_await_hint
                            ConnectionOutcome.Success -> R.string.consultation_finished
                            is ConnectionOutcome.Session -> R.string.videochat_session_failed
                            else -> R.string.videochat_connection_failed
                        }
                    )
                )
                // Permissions are checked at the moment of the tap, so a grant made since the
                // screen opened is picked up.
                Button(onClick = { viewModel.start(context.hasCallPermissions()) }) {
                    // Before any call the button starts one; after a call it reads as continue.
                    Text(stringResource(if (loaded.outcome == ConnectionOutcome.None) R.string.start_consultation else R.string.consultation_continue))
                }
                TextButton(onClick = viewModel::openSettings) { Text(stringResource(R.string.videochat_settings)) }
            }
        }
    }
}
