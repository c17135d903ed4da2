package me.ondoc.data.models

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.u_2
import io.realm.v_2

/**
 * A treatment plan as the server sends it: its kind ([type]: consultation, diagnostics,
 * hospitalization or rehabilitation), who issued it, its [status] (active or completed) and its
 * expiry and completion times in milliseconds. Its details are kept in Realm.
 */
open class TreatmentPlanModel(
    @PrimaryKey override var id: Long = 0,
    val medicalRecordId: Long = 0,
    val patientId: Long = 0,
    val type: String = "consultation",
    val title: String = "",
    val description: String? = null,
    val status: String = "active",
    val doctorName: String? = null,
    val clinicName: String? = null,
    val expiredTime: Long? = null,
    val completedTime: Long? = null,
    val isRead: Boolean = true,
    val hasAttachments: Boolean = false,
    val hasMessages: Boolean = false,
    val isNeedPreparation: Boolean? = null,
    /** The plan's details: what it is about, when and by whom ([source]) it was made. */
    val about: String? = null,
    val source: String? = null,
    val creationTime: Long? = null,
    /** Who issued it, and the clinic and doctor it sends the patient to. */
    val issuerClinic: ClinicModel? = null,
    val issuerDoctor: DoctorModel? = null,
    val clinic: ClinicModel? = null,
    val doctor: DoctorModel? = null,
    val access: MedRecordAccessModel? = null,
    val mkb: MkbModel? = null,
    val diagnosis: String? = null,
    val purpose: String? = null,
    val recommendations: String? = null,
    val digitalSignature: DigitalSignatureModel? = null,
    val files: List<FileModel>? = null,
) : RealmObject(), v_2 {

    val isCompleted: Boolean get() = status == "completed"

    companion object : u_2<TreatmentPlanModel> {
        override val clazz: Class<TreatmentPlanModel> = TreatmentPlanModel::class.java
    }
}

/** Where a plan stands, as its details show it. */
enum class TreatmentPlanState { ACTIVE, EXPIRED, NO_DEADLINE, COMPLETED }
