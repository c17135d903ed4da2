/*
 * Builds a treatment plan's row from the server model when it is constructed. The doctor and
 * clinic are built from their names alone and are null when the name is null. The plan's type
 * string picks the list icon.
 */
package me.ondoc.patient.data.models.vm

import android.content.Context
import me.ondoc.data.models.TreatmentPlanModel
import me.ondoc.patient.data.models.vm.R

/** A treatment plan's row, read from the server's [model]. */
class ZenreVoViewModel(model: TreatmentPlanModel) {
    val id: Long = model.id
    val medicalRecordId: Long = model.medicalRecordId
    /**
     * The name goes in as fullName only, so the row's doctor has no id, photo or specializations.
     */
    val doctor: MiniDoctorViewModel? = model.doctorName?.let(::MiniDoctorViewModel)
    val clinic: MiniClinicViewModel? = model.clinicName?.let(::MiniClinicViewModel)
    val hasAttachments: Boolean = model.hasAttachments
    val hasMessages: Boolean = model.hasMessages
    val expiredTime: Long? = model.expiredTime
    val completedTime: Long? = model.completedTime
    val isRead: Boolean = model.isRead
    val isNeedPreparation: Boolean? = model.isNeedPreparation
    /**
     * The title and description stay private; rows read them through getUiTitle and getUiSubtitle.
     */
    private val title: String = model.title
    private val description: String? = model.description

    /** The plan kind's icon; an unknown kind shows as a consultation. */
    val typeIconRes: Int = when (model.type) {
        "diagnostics" -> R.drawable.ic_treatment_plan_list_diagnostics
        "hospitalization" -> R.drawable.ic_treatment_plan_list_hospitalization
        "rehabilitation" -> R.drawable.ic_treatment_plan_list_rehabilitation
        else -> R.drawable.ic_treatment_plan_list_consultation
    }

    fun getUiTitle(context: Context): String = title

    fun getUiSubtitle(context: Context): String? = description
}
