package me.ondoc.data.models.response

import me.ondoc.data.models.DoctorModel

/** The doctors found, grouped: the patient's own ([my]) and the others. */
data class GroupedDoctorsResponseModel(
    val my: List<DoctorModel> = emptyList(),
    val other: List<DoctorModel> = emptyList(),
)
