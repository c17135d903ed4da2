package data

import me.ondoc.data.models.HumanGender

/** A patient's profile as the family endpoints send it; [birthday] is yyyy-MM-dd. */
class PatientProfileData(
    val id: Long,
    val userId: Long? = null,
    val firstName: String? = null,
    val middleName: String? = null,
    val lastName: String? = null,
    val phone: String? = null,
    val gender: HumanGender? = null,
    val birthday: String? = null,
    val isVerified: Boolean = false,
    val isDeleted: Boolean = false,
    val timeZone: String? = null,
    val file: String? = null,
    val isSelf: Boolean = false,
)

typealias FamilyUserData = family.models.FamilyUserData
