package me.ondoc.data.models

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.f_2
import io.realm.u_2
import io.realm.v_2

/** An examination in the patient's medical card, kept as the server last gave it. */
open class ExaminationModel : RealmObject(), v_2, f_2 {

    @PrimaryKey
    override var id: Long = -1

    open var title: String? = null

    /** When the examination was made, in milliseconds. */
    open var date: Long? = null

    open var clinicId: Long? = null
    open var clinicName: String? = null
    open var doctorId: Long? = null
    open var doctorName: String? = null
    open var doctorSurname: String? = null
    open var doctorPatronymic: String? = null
    open var medicalDirectionId: Long? = null
    open var medicalDirectionName: String? = null
    open var mkbId: Long? = null
    open var mkbName: String? = null
    open var diagnosis: String? = null
    open var complaints: String? = null
    open var caseHistory: String? = null
    open var conclusion: String? = null
    open var recommendations: String? = null
    open var links: RealmList<String> = RealmList()
    open var canDelete: Boolean = true

    /** What the patient may do with it. */
    open var access: MedRecordAccessModel? = null

    /** Who made it: "user", "doctor" or "clinic". */
    open var source: String? = null

    open var digitalSignature: DigitalSignatureModel? = null

    /** The records linked to it (treatment plans). */
    open var connections: RealmList<GarneZoRecordModel> = RealmList()

    /** The files attached to it. */
    open var files: List<FileModel> = emptyList()

    companion object : u_2<ExaminationModel> {
        override val clazz: Class<ExaminationModel> = ExaminationModel::class.java
    }
}
