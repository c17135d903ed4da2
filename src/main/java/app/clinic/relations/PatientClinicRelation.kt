package app.clinic.relations

/** How much of the patient's records a clinic group may see. */
enum class AccessLevel { BASIC, EXTENDED }

/** The patient's relation to a clinic group: the access given and the group's details. */
data class PatientClinicRelation(val accessLevel: AccessLevel?, val groupInfo: GroupInfo?) {
    data class GroupInfo(val name: String?, val description: String?, val logo: Logo?)

    data class Logo(val primaryUrl: String?, val secondaryUrl: String?)
}
