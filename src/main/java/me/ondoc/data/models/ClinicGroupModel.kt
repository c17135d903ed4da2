package me.ondoc.data.models

/** A clinic group (a company): its clinics share one agreement; [address] is its only clinic's. */
data class ClinicGroupModel(
    val id: Long,
    val name: String?,
    val image: ImageModel?,
    val clinicsCount: Int,
    val address: String?,
)

/** A clinic group taking part in a program, under the program's own id. */
data class ProgramClinicGroupModel(
    val id: Long,
    val clinicGroup: ClinicGroupModel?,
)

/** A stored image: the full picture and its small copy. */
data class ImageModel(
    val original: String?,
    val thumb: String?,
)
