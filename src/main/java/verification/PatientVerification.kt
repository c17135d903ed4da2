package verification

import gender.Gender
import java.time.LocalDate

/** What a patient gives to have the profile confirmed: names, gender and date of birth. */
data class PatientVerification(
    val surname: String,
    val name: String,
    val patronymic: String?,
    val gender: Gender?,
    val birthDate: LocalDate?,
)
