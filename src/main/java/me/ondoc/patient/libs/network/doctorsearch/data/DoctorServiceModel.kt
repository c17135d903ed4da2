package me.ondoc.patient.libs.network.doctorsearch.data

/** A service as the doctors' service search gives it ([id]): its price for each consultation type. */
data class DoctorServiceModel(
    val name: String,
    val onlinePrice: Double?,
    val clinicPrice: Double?,
    val homePrice: Double?,
    val currency: String?,
    val category: String?,
    val subcategory: String?,
    val doctors: List<ServiceDoctorModel> = emptyList(),
    val id: Long = 0,
)

data class ServiceDoctorModel(val id: Long, val name: String)
