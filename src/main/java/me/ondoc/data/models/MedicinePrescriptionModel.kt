package me.ondoc.data.models

import me.ondoc.patient.data.models.MedicamentReactionType
import me.ondoc.patient.data.models.MedicamentType
import me.ondoc.patient.data.models.MedicamentUnit
import me.ondoc.patient.data.models.MedicationStatus

/**
 * A medicine prescription as the server sends it: the course (dates as ISO-8601, no [endDate]
 * for an endless course) and today's intakes.
 */
class MedicinePrescriptionModel(
    val id: Long = 0,
    val medicalRecordId: Long = 0,
    val patientId: Long = 0,
    val name: String = "",
    val type: MedicamentType = MedicamentType.OTHER,
    val dose: Float = 1f,
    val unit: MedicamentUnit = MedicamentUnit.PIECE,
    val startDate: String? = null,
    val endDate: String? = null,
    val isTakeNecessary: Boolean = false,
    val hasRecipe: Boolean = false,
    val isActivated: Boolean = true,
    val nearestMedicationDate: String? = null,
    val medications: List<MedicationModel> = emptyList(),
    val reactionType: MedicamentReactionType = MedicamentReactionType.UNKNOWN,
    val isRead: Boolean = true,
    val commentsCount: Int = 0,
)

/** One intake of today: its time ("HH:mm") and status. */
class MedicationModel(
    val id: Long = 0,
    val time: String = "",
    val dose: Float = 1f,
    val status: MedicationStatus = MedicationStatus.WAITS,
) {
    /** The time shown on the intake's chip. */
    fun getUiMedicationTime(context: android.content.Context): String = time
}
