package me.ondoc.patient.libs.network.doctorsearch.data

/** A doctor's profile as the server gives it; what it does not know is null or zero. */
data class DoctorProfileModel(
    val id: Long,
    val name: String,
    val specializations: List<String>,
    val experience: Int?,
    val description: String?,
    val rating: Double?,
    val ratingsCount: Int,
    val recommendations: Int,
    val adults: Boolean?,
    val childrenFromAge: Long?,
    val isFavorite: Boolean,
    val clinics: List<Clinic>,
) {
    data class Clinic(val id: Long, val name: String, val address: String?, val latitude: Double?, val longitude: Double?)
}
