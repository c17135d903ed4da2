package me.ondoc.patient.data.models.vm

/** The doctor a record names, by full name. */
class MiniDoctorViewModel(val fullName: String, val id: Long? = null)

/** The clinic a record names. */
class MiniClinicViewModel(val name: String, val id: Long? = null) {
    constructor(clinic: me.ondoc.data.models.ClinicModel) : this(clinic.name.orEmpty(), clinic.id)
}

/** The doctor a record names, from the doctor's model: surname, name and patronymic. */
fun MiniDoctorViewModelLegacyImpl(doctor: me.ondoc.data.models.DoctorModel): MiniDoctorViewModel =
    MiniDoctorViewModel(listOfNotNull(doctor.surname, doctor.name, doctor.patronymic).joinToString(" "), doctor.id)
