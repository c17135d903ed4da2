/*
 * Distinguishes doctor, guest and patient participants. Only doctors carry data: specialization
 * text and an optional gender.
 */
package app.call.events

import me.ondoc.data.models.HumanGender

sealed class ParticipantType {

    data class Doctor(
        val specializations: String,
        val gender: HumanGender?
    ) : ParticipantType()

    data object Guest : ParticipantType()

    data object Patient : ParticipantType()
}
