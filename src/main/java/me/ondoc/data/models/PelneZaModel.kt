package me.ondoc.data.models

import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.u_2
import io.realm.v_2

/** A dental checkup in the patient's medical card, kept as the server last gave it. */
open class PelneZaModel : RealmObject(), v_2 {

    @PrimaryKey
    override var id: Long = -1

    /** When the checkup took place, in milliseconds. */
    open var creationTime: Long? = null

    /** Who made it: "user", "doctor" or "clinic". */
    open var source: String? = null

    open var consultationType: String? = null

    open var service: MedServiceModel? = null

    open var clinic: ClinicModel? = null

    open var doctor: DoctorModel? = null

    open var access: MedRecordAccessModel? = null

    open var mkb: MkbModel? = null

    open var diagnosis: String? = null

    open var complaints: String? = null

    open var anamnesis: String? = null

    open var conclusion: String? = null

    open var recommendations: String? = null

    open var digitalSignature: DigitalSignatureModel? = null

    /** The teeth the checkup describes. */
    open var teeth: RealmList<ToothModel> = RealmList()

    /** The records linked to it (treatment plans, medicines). */
    open var connections: RealmList<GarneZoRecordModel> = RealmList()

    open var files: List<FileModel> = emptyList()

    /** Named extra facts of the checkup (title and text). */
    open var additionalInfo: RealmList<StringStringMapEntry> = RealmList()

    /** The medical card record that shows the checkup. */
    open var medicalRecordId: Long = 0

    companion object : u_2<PelneZaModel> {
        override val clazz: Class<PelneZaModel> = PelneZaModel::class.java
    }
}

/** The service a record was made under, and its speciality. */
open class MedServiceModel : RealmObject() {
    open var name: String? = null

    open var specialization: SpecializationModel? = null
}

/** A named text, one of a record's extra facts. */
open class StringStringMapEntry : RealmObject() {
    open var key: String? = null

    open var value: String? = null
}

/** What a tooth's record belongs to. */
enum class ToothType { DENTAL_CHECKUP }

/** A tooth as a checkup describes it: its number (two digits), state and treatment. */
open class ToothModel : RealmObject() {
    open var id: Long = -1

    open var number: Long = 0

    /** The tooth's condition, as the server names it (e.g. "healthy", "caries", "filling"). */
    open var state: String? = null

    open var beforeTreatment: String? = null

    open var afterTreatment: String? = null

    open var creationTime: Long? = null

    /** The record the tooth is kept with (of [relationType], a [ToothType] name). */
    open var relationId: Long = -1

    open var relationType: String? = null

    companion object {
        /** The teeth kept with the record [relationId]. */
        fun findAll(realm: Realm, relationId: Long, relationType: ToothType): io.realm.RealmResults<ToothModel> =
            realm.where(ToothModel::class.java).equalTo("relationId", relationId).equalTo("relationType", relationType.name).findAll()

        /** The tooth [number] of the record [relationId], kept with that record. */
        fun findByNumber(realm: Realm, relationId: Long, relationType: ToothType, number: Long): ToothModel? = when (relationType) {
            ToothType.DENTAL_CHECKUP -> PelneZaModel.findById(realm, relationId)?.teeth?.firstOrNull { it.number == number }
        }
    }
}
