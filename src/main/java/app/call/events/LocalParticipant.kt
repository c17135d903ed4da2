/*
 * Adds an id plus camera, microphone and leave controls to a participant.
 */
package app.call.events

interface LocalParticipant : Participant2 {
    val participantId: Long

    suspend fun setCameraEnabled(enabled: Boolean)
    suspend fun leave()
    suspend fun setMicrophoneEnabled(enabled: Boolean)
}
