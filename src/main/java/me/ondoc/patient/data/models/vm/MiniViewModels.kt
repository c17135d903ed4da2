package me.ondoc.patient.data.models.vm

/** The doctor a record names, by full name. */
class MiniDoctorViewModel(val fullName: String, val id: Long? = null)

/** The clinic a record names. */
class MiniClinicViewModel(val name: String, val id: Long? = null)
