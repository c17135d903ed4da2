package me.ondoc.data.models

/**
 * A treatment plan as the server sends it: its kind ([type]: consultation, diagnostics,
 * hospitalization or rehabilitation), who issued it, its [status] (active or completed) and its
 * expiry and completion times in milliseconds.
 */
class TreatmentPlanModel(
    val id: Long = 0,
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
)
