package me.ondoc.data.models

/** A clinic group (a company): its clinics share one agreement; [address] is its only clinic's. */
data class ClinicGroupModel(
    val id: Long,
    val name: String?,
    val image: FileModel?,
    val clinicsCount: Int,
    val address: String?,
)

/** A clinic group taking part in a program, under the program's own id. */
data class ProgramClinicGroupModel(
    val id: Long,
    val clinicGroup: ClinicGroupModel?,
)
