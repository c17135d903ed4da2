/*
 * Renders participants as rows in a full-width column. The call's main content reuses
 * ParticipantRow. Each row gives the name the remaining width and shows at most one status note.
 */
package videochat.call.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kotlinx.collections.immutable.ImmutableList
import model.Participant
import localization.R as LocalizationR

/** Every participant of the call, one a row. */
@Composable
internal fun ParticipantsList(participants: ImmutableList<Participant>) {
    Column(Modifier.fillMaxWidth()) {
        participants.forEach { ParticipantRow(it) }
    }
}

/** A participant's name with what of it is off or not here. */
@Composable
internal fun ParticipantRow(participant: Participant) {
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp)) {
        Text(participant.name, Modifier.weight(1f))
        // Not being connected outranks being muted, so a disconnected, muted participant shows
        // only the not-connected note. A connected, unmuted participant shows no note.
        if (!participant.isConnected) Text(stringResource(LocalizationR.string.videochat_not_connected))
        else if (participant.isMuted) Text(stringResource(LocalizationR.string.videochat_muted))
    }
}
