package app.profile

import gender.Gender
import java.time.LocalDate

/**
 * The signed-in patient as the server has it: the avatar (a path on the server) and what the
 * patient must still do: change the password, complete the profile, sign an agreement. A family
 * member's profile also carries the person's names, contacts and birthday.
 */
data class PatientProfile(
    val id: Long = 0,
    val avatar: String? = null,
    val isForcedPasswordChange: Boolean = false,
    val isProfileCompleted: Boolean = true,
    val agreementToSign: Long? = null,
    val userId: String? = null,
    val firstName: String? = null,
    val middleName: String? = null,
    val lastName: String? = null,
    val phoneNumber: String? = null,
    val email: String? = null,
    val gender: Gender? = null,
    val birthday: LocalDate? = null,
    val biologicalSex: Gender? = null,
    val isVerified: Boolean = false,
    val isDeleted: Boolean = false,
    val timeZone: String? = null,
    val file: String? = null,
    val isSelf: Boolean = false,
)
