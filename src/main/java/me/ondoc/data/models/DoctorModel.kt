package me.ondoc.data.models

/** A doctor as the server sends it. */
open class DoctorModel : NamedPerson {
    var id: Long = 0

    override var name: String? = null

    override var surname: String? = null

    override var patronymic: String? = null

    var gender: HumanGender? = null

    var photo: FileModel? = null

    var specializations: List<SpecializationModel> = emptyList()
}

/** A doctor's speciality. */
class SpecializationModel {
    var id: Long = 0

    var name: String? = null
}
