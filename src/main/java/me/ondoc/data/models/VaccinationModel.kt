package me.ondoc.data.models

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.f_2
import io.realm.u_2
import io.realm.v_2

/** A vaccination in the patient's medical card, kept as the server last gave it. */
open class VaccinationModel : RealmObject(), v_2, f_2 {

    @PrimaryKey
    override var id: Long = -1

    open var name: String? = null

    /** When the vaccination was made, in milliseconds. */
    open var date: Long? = null

    open var clinicId: Long? = null
    open var clinicName: String? = null
    open var doctorId: Long? = null
    open var doctorName: String? = null
    open var doctorSurname: String? = null
    open var doctorPatronymic: String? = null
    open var intakesMultiplicity: String? = null
    /** The intakes' times, in milliseconds. */
    open var intakes: RealmList<Long> = RealmList()
    open var canDelete: Boolean = true

    /** What the patient may do with it. */
    open var access: MedRecordAccessModel? = null

    open var digitalSignature: DigitalSignatureModel? = null

    /** The files attached to it. */
    open var files: List<FileModel>? = null

    companion object : u_2<VaccinationModel> {
        override val clazz: Class<VaccinationModel> = VaccinationModel::class.java
    }
}
