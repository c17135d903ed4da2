/*
 * Adapts a video-chat doctor participant to NamedPerson, copying its first, last and middle names
 * into name, surname and patronymic.
 */
package doctors

import me.ondoc.data.models.NamedPerson
import participants.VideoChatParticipant

/** A doctor's names as a named person. */
object NameFormatter {
    fun toNamedPerson(doctor: VideoChatParticipant.Doctor): NamedPerson = object : NamedPerson {
        override val name: String? = doctor.firstName
        override val surname: String? = doctor.lastName
        override val patronymic: String? = doctor.middleName
    }
}
