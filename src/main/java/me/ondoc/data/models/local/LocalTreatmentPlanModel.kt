package me.ondoc.data.models.local

/** A treatment plan as its edit screen fills it in, before it is sent. */
class LocalTreatmentPlanModel(
    var type: String? = null,
    var name: String? = null,
    var about: String? = null,
    var expiredTime: Long? = null,
    var issuerClinicId: Long? = null,
    var issuerDoctorId: Long? = null,
    var clinicId: Long? = null,
    var doctorId: Long? = null,
    var diagnosis: String? = null,
    var purpose: String? = null,
    var recommendations: String? = null,
    var fileIds: List<Long> = emptyList(),
)
