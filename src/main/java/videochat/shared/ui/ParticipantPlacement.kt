/*
 * Lists the ways an avatar can be placed. Only AtCenter has a connection status and audio level.
 * Grid and list placements set their own size, and the center placeholder has no image.
 */
package videochat.shared.ui

import androidx.compose.ui.unit.Dp
import videochat.shared.model.ConnectionStatus

sealed class ParticipantPlacement {
    data class AtCenter(
        val status: ConnectionStatus,
        val audioLevel: Double,
        val painter: ParticipantImageUiModel,
    ) : ParticipantPlacement()

    data object AtCenterPlaceholder : ParticipantPlacement()

    data class InGrid(
        val sizeDp: Dp,
        val painter: ParticipantImageUiModel,
    ) : ParticipantPlacement()

    data class InList(
        val sizeDp: Dp,
        val painter: ParticipantImageUiModel,
    ) : ParticipantPlacement()
}
