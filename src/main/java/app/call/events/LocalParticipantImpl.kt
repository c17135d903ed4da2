/*
 * Backs the local participant with a person and a conference, and forwards every camera,
 * microphone and leave call to that conference.
 */
package app.call.events

internal class LocalParticipantImpl(
    private val person: ParticipantPerson,
    private val conference: VideoConferenceImpl,
) : ParticipantBase(person, conference), LocalParticipant {
    /**
     * Read from the person on each access, while userId below is fixed at zero.
     */
    override val participantId: Long
        get() = person.id

    override val userId: Long
        get() = 0

    override suspend fun setMicrophoneEnabled(enabled: Boolean) {
        conference.setMicrophoneEnabled(enabled)
    }

    override suspend fun leave() {
        conference.disconnect()
    }

    override suspend fun setCameraEnabled(enabled: Boolean) {
        conference.setCameraEnabled(enabled)
    }
}
