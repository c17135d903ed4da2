package me.ondoc.patient.data.models.vm

/**
 * The doctor a record names, by full name; a doctor's row also shows the [name], [surname] and
 * [patronymic] apart, the photo at [avatarUrl] (else the picture of the doctor's [sex]) and the
 * [specialization]; the doctors feed's card lists all [specializations] and offers booking when the
 * doctor's moderation [status] allows it and [isAppointmentAvailable].
 */
class MiniDoctorViewModel(
    val fullName: String,
    val id: Long? = null,
    val name: String = fullName,
    val surname: String? = null,
    val patronymic: String? = null,
    val avatarUrl: String? = null,
    val sex: me.ondoc.data.models.HumanGender? = null,
    val specialization: String? = null,
    val specializations: List<String>? = null,
    val status: String? = null,
    val isAppointmentAvailable: Boolean = false,
)

/** The clinic a record names. */
class MiniClinicViewModel(
    val name: String,
    val id: Long? = null,
    val avatarUrl: String? = null,
    val address: String? = null,
    val phone: Long? = null,
    val allowChat: Boolean = false,
    val allowCallback: Boolean = false,
    val status: String? = null,
    val workWithUs: Boolean = false,
    val isAllowAppointment: Boolean = false,
) {
    constructor(clinic: me.ondoc.data.models.ClinicModel) : this(
        clinic.name.orEmpty(), clinic.id, clinic.logo?.url, clinic.location?.address, clinic.phone,
        clinic.isChatAllowed, clinic.isAllowCallback, clinic.status, clinic.isWorkWithUs == true, clinic.isAllowAppointment,
    )
}

/** The doctor a record names, from the doctor's model: surname, name and patronymic. */
fun MiniDoctorViewModelLegacyImpl(doctor: me.ondoc.data.models.DoctorModel): MiniDoctorViewModel =
    MiniDoctorViewModel(listOfNotNull(doctor.surname, doctor.name, doctor.patronymic).joinToString(" "), doctor.id)
