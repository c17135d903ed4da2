package me.ondoc.data.models

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.u_2
import io.realm.v_2

/** A consultation in the patient's medical card, kept as the server last gave it. */
open class ConsultationModel : RealmObject(), v_2 {

    @PrimaryKey
    override var id: Long = -1

    /** When the consultation took place, in milliseconds. */
    open var date: Long? = null

    open var clinicId: Long? = null

    open var clinicName: String? = null

    open var doctorId: Long? = null

    open var doctorName: String? = null

    open var doctorSurname: String? = null

    open var doctorPatronymic: String? = null

    open var specializationId: Long? = null

    open var specializationName: String? = null

    open var mkbId: Long? = null

    open var mkbName: String? = null

    open var diagnosis: String? = null

    open var complaints: String? = null

    open var objectively: String? = null

    open var recommendations: String? = null

    open var caseHistory: String? = null

    open var canDelete: Boolean = true

    /** What the patient may do with it. */
    open var access: MedRecordAccessModel? = null

    /** Who made it: "user", "doctor" or "clinic". */
    open var source: String? = null

    open var consultationType: String? = null

    open var serviceName: String? = null

    open var conclusion: String? = null

    open var digitalSignature: DigitalSignatureModel? = null

    /** The medical card record it is kept under. */
    open var medicalRecordId: Long = -1

    /** Its diagnosis in the MKB classification. */
    open var mkb: MkbModel? = null

    /** The records linked to it (treatment plans, medicines). */
    open var connections: RealmList<GarneZoRecordModel> = RealmList()

    /** The files attached to it. */
    open var files: List<FileModel> = emptyList()

    companion object : u_2<ConsultationModel> {
        override val clazz: Class<ConsultationModel> = ConsultationModel::class.java
    }
}
