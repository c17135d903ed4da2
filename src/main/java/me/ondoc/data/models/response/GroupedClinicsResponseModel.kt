package me.ondoc.data.models.response

import me.ondoc.data.models.ClinicModel

/** The clinics found, grouped: the patient's own ([my]) and the others. */
data class GroupedClinicsResponseModel(
    val my: List<ClinicModel> = emptyList(),
    val other: List<ClinicModel> = emptyList(),
)
