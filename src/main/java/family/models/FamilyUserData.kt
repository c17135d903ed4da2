package family.models

import data.PatientProfileData

/**
 * A profile the signed-in account may act for, as the family endpoints send it; each access is
 * "view", "edit" or "denied".
 */
class FamilyUserData(
    val id: Long,
    val profile: PatientProfileData,
    val eventsAccess: String? = null,
    val financesAccess: String? = null,
    val doctorsAndClinicsAccess: String? = null,
    val chatAccess: String? = null,
)
