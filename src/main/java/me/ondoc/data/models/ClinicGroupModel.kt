package me.ondoc.data.models

/** A clinic group (a company): its clinics share one agreement; [address] is its only clinic's. */
data class ClinicGroupModel(
    val id: Long,
    val name: String?,
    val image: FileModel?,
    val clinicsCount: Int,
    val address: String?,
    /** What the group's clinics treat; only its profile carries it. */
    val specializations: List<SpecializationModel>? = null,
    /** The group's own words about itself; only its profile carries it. */
    val description: String? = null,
)

/** A clinic group taking part in a program, under the program's own id. */
data class ProgramClinicGroupModel(
    val id: Long,
    val clinicGroup: ClinicGroupModel?,
)
