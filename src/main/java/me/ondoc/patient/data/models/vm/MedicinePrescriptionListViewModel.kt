package me.ondoc.patient.data.models.vm

import app.core.DateUtils
import me.ondoc.data.models.MedicationModel
import me.ondoc.data.models.MedicinePrescriptionModel
import me.ondoc.patient.data.models.MedicamentType
import me.ondoc.patient.data.models.MedicationStatus
import org.threeten.bp.ZonedDateTime

/** A prescription's row in the list, read from the server's [model] at [now]. */
class MedicinePrescriptionListViewModel(model: MedicinePrescriptionModel, now: ZonedDateTime = ZonedDateTime.now()) {
    val id: Long = model.id
    val medRecordId: Long = model.medicalRecordId
    val patientId: Long = model.patientId
    val name: String = model.name
    val medicamentType: MedicamentType = model.type
    val dose = model.dose
    val unit = model.unit
    val hasRecipe: Boolean = model.hasRecipe
    val isActivated: Boolean = model.isActivated
    val isTakeNecessary: Boolean = model.isTakeNecessary
    val startDate: String? = model.startDate
    val endDate: String? = model.endDate
    val reactionType = model.reactionType
    val isRead: Boolean = model.isRead
    val commentsCount: Int = model.commentsCount
    val nearestMedicationDate: String? = model.nearestMedicationDate
    val medications: List<MedicationModel> = model.medications

    /** A course without an end date never ends. */
    val isEndless: Boolean = model.endDate == null

    /** The course has begun: no start date, or one not after [now]. */
    val isStarted: Boolean = model.startDate == null || !DateUtils.parse(model.startDate).isAfter(now)

    /** How much of today's intakes is taken, 0 to 100; 0 with no intakes today. */
    val todayCompletePercents: Int =
        if (medications.isEmpty()) 0 else medications.count { it.status == MedicationStatus.TAKEN } * 100 / medications.size
}
