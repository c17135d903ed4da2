package model

import androidx.compose.runtime.Immutable

/** A participant of the call as the call screen shows it. */
@Immutable
data class Participant(
    val userId: Long,
    val name: String,
    val imageUrl: String?,
    val isConnected: Boolean,
    val isMuted: Boolean,
    val isVideoOn: Boolean,
    val isSpeaking: Boolean,
)
