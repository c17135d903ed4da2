package me.ondoc.data.models

import io.realm.RealmObject
import io.realm.u_2
import io.realm.v_2

/** A doctor as the server sends it. */
open class DoctorModel : RealmObject(), v_2, NamedPerson {
    override var id: Long = 0

    override var name: String? = null

    override var surname: String? = null

    override var patronymic: String? = null

    var gender: HumanGender? = null

    var photo: FileModel? = null

    var specializations: List<SpecializationModel> = emptyList()

    /** Whether the doctor sees the patient's medical card. */
    var access: DoctorAccessType? = null

    /** Whether the patient shares own records with the doctor. */
    var isSharingEnabled: Boolean = false

    /** Whether the patient may still review the doctor. */
    var allowSendReview: Boolean = false

    /** One of the patient's favorite doctors. */
    var isFavorite: Boolean = false

    companion object : u_2<DoctorModel> {
        override val clazz: Class<DoctorModel> = DoctorModel::class.java
    }
}

/** A doctor's speciality. */
class SpecializationModel {
    var id: Long = 0

    var name: String = ""

    /** The speciality's name in the booking's paths. */
    var alias: String? = null
}
