/*
 * Draws a participant's circular avatar, taking its ring color, border width, size, inner gap and
 * image from the ParticipantPlacement case it is given. An outer box draws the colored ring. An
 * inner box stacks outline, stroke and background circles and clips the image that Glide loads.
 * Only the AtCenter case is wrapped in the audio-level rings from the audioLevels modifier below.
 */
package videochat.shared.ui

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import kotlin.math.max
import kotlin.math.min
import ut.EventColors
import ut.awaiting
import ut.inactive
import ut.outline
import ut.resolve
import ut.stroke
import videochat.shared.model.ConnectionStatus

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun ParticipantConnectionAvatar(placement: ParticipantPlacement) {
    // Grid and list avatars always use EventColors.resolve(). Only the center case picks a color
    // from its connection status, and the placeholder always uses the inactive color.
    val color = when (placement) {
        is ParticipantPlacement.InGrid -> EventColors.resolve()
        is ParticipantPlacement.InList -> EventColors.resolve()
        is ParticipantPlacement.AtCenter -> when (placement.status) {
            ConnectionStatus.Inactive -> EventColors.inactive()
            ConnectionStatus.Awaiting -> EventColors.awaiting()
            ConnectionStatus.Active -> EventColors.resolve()
        }

        ParticipantPlacement.AtCenterPlaceholder -> EventColors.inactive()
    }
    val borderWidth = when (placement) {
        is ParticipantPlacement.AtCenter,
        is ParticipantPlacement.InGrid,
        ParticipantPlacement.AtCenterPlaceholder -> 6.dp

        is ParticipantPlacement.InList -> 2.dp
    }
    // Only AtCenter gets level rings. Because this modifier comes before size(), the rings and
    // their 16dp padding lie outside the sized circle, so a 152dp center avatar takes up 184dp.
    val levelsModifier = when (placement) {
        is ParticipantPlacement.AtCenter -> Modifier.audioLevels(placement.audioLevel, placement.status)
        ParticipantPlacement.AtCenterPlaceholder,
        is ParticipantPlacement.InGrid,
        is ParticipantPlacement.InList -> Modifier
    }
    // Center avatars are fixed at 152dp, while grid and list avatars use the caller's sizeDp.
    val size = when (placement) {
        is ParticipantPlacement.AtCenter,
        ParticipantPlacement.AtCenterPlaceholder -> 152.dp

        is ParticipantPlacement.InGrid -> placement.sizeDp
        is ParticipantPlacement.InList -> placement.sizeDp
    }
    // aspectRatio keeps the box square so the CircleShape border is a true circle.
    // padding(borderWidth) moves the children inside the ring, so 152dp minus 2×6dp leaves 140dp.
    Box(
        modifier = levelsModifier
            .size(size)
            .aspectRatio(1f)
            .border(borderWidth, color, CircleShape)
            .padding(borderWidth)
    ) {
        // List avatars get a tighter gap between the colored ring and the inner circle, 5dp
        // instead of 9dp.
        val innerPadding = when (placement) {
            is ParticipantPlacement.AtCenter,
            is ParticipantPlacement.InGrid,
            ParticipantPlacement.AtCenterPlaceholder -> 9.dp

            is ParticipantPlacement.InList -> 5.dp
        }
        // Each border is followed by a padding of its own width so the next layer starts inside
        // it. The final clip keeps the image within the circle.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .border(1.dp, EventColors.outline(), CircleShape)
                .padding(1.dp)
                .border(Dp.Hairline, EventColors.stroke(), CircleShape)
                .padding(Dp.Hairline)
                .background(EventColors.inactive(), CircleShape)
                .clip(CircleShape)
        ) {
            // The placeholder case has no image, so only the inactive-colored background circle
            // shows.
            val image = when (placement) {
                is ParticipantPlacement.AtCenter -> placement.painter
                is ParticipantPlacement.InGrid -> placement.painter
                is ParticipantPlacement.InList -> placement.painter
                ParticipantPlacement.AtCenterPlaceholder -> null
            }
            // Glide loads model.url and shows model.placeholder while the request is pending.
            image?.let { model ->
                GlideImage(
                    model = model.url,
                    contentDescription = "",
                    modifier = Modifier.fillMaxSize().clipToBounds(),
                    requestBuilderTransform = { builder -> builder.placeholder(model.placeholder) },
                )
            }
        }
    }
}

/**
 * Draws two animated rings around an active participant: the inner ring follows
 * the audio level up to 0.5, the outer ring follows the part above 0.5.
 */
@Composable
fun Modifier.audioLevels(audioLevel: Double, status: ConnectionStatus): Modifier =
    when (status) {
        // For audioLevel 0.75, firstLevel is min(0.75, 0.5)×2 = 1.0 and secondLevel is
        // (0.75−0.5)×2 = 0.5, so the colors get 0.32 and 0.08. Negative levels give a negative
        // firstLevel, because only secondLevel is clamped.
        ConnectionStatus.Active -> {
            // The transition animates both levels toward each new audioLevel instead of letting
            // them jump.
            val transition = updateTransition(audioLevel, label = "audio levels state")
            val firstLevel by transition.animateFloat(label = "first level") { level ->
                (min(level, 0.5) * 2).toFloat()
            }
            val secondLevel by transition.animateFloat(label = "second level") { level ->
                min(max(level - 0.5, 0.0) * 2, 1.0).toFloat()
            }
            // The outer ring comes first in the chain so it is drawn outermost. Each 8dp border is
            // followed by 8dp of padding so the inner ring sits inside it.
            clip(CircleShape)
                .border(
                    8.dp,
                    animateColorAsState(EventColors.resolve(secondLevel * 0.16f), label = "level2 color").value,
                    CircleShape,
                )
                .padding(8.dp)
                .border(
                    8.dp,
                    animateColorAsState(EventColors.resolve(firstLevel * 0.32f), label = "level1 color").value,
                    CircleShape,
                )
                .padding(8.dp)
                .clip(CircleShape)
        }

        // 16dp equals the two 8dp ring paddings, so inactive and awaiting avatars take the same
        // space as active ones.
        ConnectionStatus.Inactive,
        ConnectionStatus.Awaiting -> padding(16.dp)
    }
