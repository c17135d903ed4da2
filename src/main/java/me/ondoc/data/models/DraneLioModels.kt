package me.ondoc.data.models

/** A house call the patient asks a clinic for, with the address and what it is about. */
data class DoctorDraneLioRequest(
    val doctorId: Long?,
    val address: String,
    val building: String,
    val flat: String,
    val comment: String,
    val clinicId: Long,
    val symptoms: List<Symptoms>,
)

/** What a house call is needed for: one of the clinic's specializations the patient picked. */
data class Symptoms(val id: Long, val name: String?)

/** The specializations a clinic sends doctors home for. */
class DraneLioSpecializationsModel {
    var specializations: List<SpecializationModel> = emptyList()
}

/** One of the patient's own clinics. */
class MyClinicModel {
    var clinic: ClinicModel? = null
}
