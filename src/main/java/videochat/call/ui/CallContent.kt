/*
 * Lays out the call screen as one centred column. From top to bottom it shows a status line, a
 * timer while connected, a recording note, the interlocutors' rows, a waiting note for an awaited
 * participant not yet connected, and the local participant's row last. CallTime keeps its own
 * clock and ticks once a second. Only the status and waiting lines use the scaled text size.
 */
package videochat.call.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.call.events.ConnectionStatus
import common.StableZonedDateTime
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.delay
import model.Participant
import model.ViewMode
import java.time.Duration
import java.time.ZonedDateTime
import localization.R as LocalizationR

/**
 * The call: its status and time since it started, the connected interlocutors (the speaker first
 * in the speaker mode), the one awaited while not connected, and the patient.
 */
@Composable
internal fun CallContent(
    viewMode: ViewMode,
    localParticipant: Participant,
    interlocutors: ImmutableList<Participant>,
    awaited: Participant?,
    isRecording: Boolean,
    status: ConnectionStatus,
    time: StableZonedDateTime?,
    fontScale: Float,
    paddings: PaddingValues,
) {
    // The 16sp base is scaled by fontScale; for example, 1.25 gives 20sp.
    val textSize: TextUnit = (16 * fontScale).sp
    Column(
        Modifier.fillMaxSize().padding(paddings).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            when (status) {
                ConnectionStatus.Connecting -> stringResource(LocalizationR.string.videochat_connecting)
                ConnectionStatus.Connected -> stringResource(LocalizationR.string.videochat_connected)
                is ConnectionStatus.Finished -> stringResource(LocalizationR.string.videochat_call_ended)
            },
            fontSize = textSize,
        )
        // The timer needs both a start time and the Connected status; during Connecting or
        // Finished it is hidden even when the time is known.
        if (time != null && status == ConnectionStatus.Connected) CallTime(time.value)
        if (isRecording) Text(stringResource(LocalizationR.string.videochat_recording))
        // Sorting descending on a Boolean puts speaking participants first. The sort is stable, so
        // the rest keep their order. Grid mode keeps the list as given.
        val shown = if (viewMode == ViewMode.Speaker) interlocutors.sortedByDescending { it.isSpeaking } else interlocutors
        shown.forEach { ParticipantRow(it) }
        // The waiting line disappears as soon as the awaited participant is connected.
        if (awaited != null && !awaited.isConnected) {
            Text(stringResource(LocalizationR.string.videochat_waiting_for, awaited.name), fontSize = textSize)
        }
        ParticipantRow(localParticipant)
    }
}

/** Minutes and seconds since [startedAt], every second. */
@Composable
private fun CallTime(startedAt: ZonedDateTime) {
    // now starts at composition time, so the first frame already shows the elapsed time rather
    // than waiting a second.
    var now by remember { mutableStateOf(ZonedDateTime.now()) }
    // Keyed on startedAt, so a new start time cancels this loop and starts a fresh one. The loop
    // also ends when CallTime leaves composition.
    LaunchedEffect(startedAt) {
        while (true) {
            delay(1000)
            now = ZonedDateTime.now()
        }
    }
    // A start time ahead of the device clock shows 00:00. For example, 125 seconds prints 02:05.
    // Minutes never roll into hours, so 3700 seconds prints 61:40.
    val seconds = Duration.between(startedAt, now).seconds.coerceAtLeast(0)
    Text("%02d:%02d".format(seconds / 60, seconds % 60))
}
