package participants

import me.ondoc.data.models.HumanGender
import me.ondoc.data.models.NamedPerson

/** One participant of a video chat: its user, and who it is (a patient, a doctor or a guest). */
data class VideoChatParticipant(
    val user: User? = null,
    val patient: Person? = null,
    val doctor: Doctor? = null,
    val guest: Person? = null,
) {
    data class User(val userId: Long)

    data class Person(
        val id: Long,
        override val name: String? = null,
        override val surname: String? = null,
        override val patronymic: String? = null,
        val avatar: String? = null,
    ) : NamedPerson

    data class Doctor(
        val id: Long,
        val firstName: String? = null,
        val lastName: String? = null,
        val middleName: String? = null,
        val avatar: String? = null,
        val gender: HumanGender? = null,
        val specializations: List<Specialization> = emptyList(),
    )

    data class Specialization(val name: String)
}
