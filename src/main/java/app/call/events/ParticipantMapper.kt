/*
 * Builds ParticipantPerson values from either a server participant record or the local patient
 * profile, resolving avatars against baseUrl.
 */
package app.call.events

import app.profile.PatientProfile
import profile.PatientProfileMapper
import participants.VideoChatParticipant
import doctors.AddressFormatter
import doctors.NameFormatter

/**
 * Fields are checked in the order patient, doctor, guest, so a record with several set maps to the
 * first. A record with none throws IllegalStateException.
 */
internal fun toParticipant(participant: VideoChatParticipant, baseUrl: String) = when {
    participant.patient != null -> {
        ParticipantPerson(
            participant.patient!!.id,
            ParticipantType.Patient,
            participant.patient!!,
            AddressFormatter.resolve(participant.patient!!.avatar, baseUrl)
        )
    }
    participant.doctor != null -> {
        ParticipantPerson(
            participant.doctor!!.id,
            ParticipantType.Doctor(
                participant.doctor!!.specializations.joinToString { it.name },
                participant.doctor!!.gender
            ),
            NameFormatter.toNamedPerson(participant.doctor!!),
            AddressFormatter.resolve(participant.doctor!!.avatar, baseUrl)
        )
    }
    participant.guest != null -> {
        ParticipantPerson(
            participant.guest!!.id,
            ParticipantType.Guest,
            participant.guest!!,
            AddressFormatter.resolve(participant.guest!!.avatar, baseUrl)
        )
    }
    else -> error("VideoChatParticipant has no known fields")
}

/**
 * Maps the current patient's own profile the same way as a patient participant from the server.
 */
internal fun PatientProfile.toParticipant(baseUrl: String) = ParticipantPerson(
    id,
    ParticipantType.Patient,
    PatientProfileMapper.toNamedPerson(this),
    AddressFormatter.resolve(avatar, baseUrl)
)
