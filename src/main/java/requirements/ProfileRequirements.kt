package requirements

import gender.Gender
import java.time.LocalDate

/** What a checkout requires of the patient's profile before the order is placed. */
object ProfileRequirements {

    /** The patient as the server has them, and the requirements that apply. */
    data class RequiredData(
        val patient: Patient,
        val isEmailVerificationRequired: Boolean,
        val requirements: List<RequirementItem>,
    )

    data class Patient(
        val gender: Gender?,
        val firstName: String?,
        val lastName: String?,
        val middleName: String?,
        val birthDate: LocalDate?,
        val email: String?,
        val isEmailConfirmed: Boolean?,
        val phone: String?,
    )
}

/** One requirement of the profile: the personal data or the phone; [isMet] once fulfilled. */
sealed interface RequirementItem {
    val isMet: Boolean

    data class PersonalData(override val isMet: Boolean) : RequirementItem

    data class Phone(override val isMet: Boolean) : RequirementItem
}
