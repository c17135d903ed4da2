package me.ondoc.patient.data.models.local

import java.io.Serializable
import me.ondoc.data.models.MedicineNotificationType
import me.ondoc.patient.data.models.MedicamentType
import me.ondoc.patient.data.models.MedicamentUnit
import me.ondoc.patient.ui.screens.medicine.editing.MedicineLengthState
import me.ondoc.patient.ui.screens.medicine.editing.MedicineState
import me.ondoc.patient.ui.screens.medicine.editing.Period
import me.ondoc.patient.ui.screens.medicine.editing.ReceptionMode
import me.ondoc.patient.ui.screens.medicine.editing.RecommendationsState
import me.ondoc.patient.ui.screens.medicine.editing.RecommendationsUnit

/** One intake of a course: its dose and time of day. */
class LocalMedicineNotificationModel(
    var dose: Float? = null,
    var hours: Int = 9,
    var minutes: Int = 0,
) : Serializable

/** A medicine course as the edit screen fills it in, before it is sent. */
class LocalMedicalPrescriptionModel(
    var medicamentId: Long? = null,
    var medicamentSelectedName: String? = null,
    var type: MedicamentType = MedicamentType.PILL,
    var unit: MedicamentUnit = MedicamentUnit.PIECE,
    var editingState: MedicineState = MedicineState.COURSE,
    var notificationType: MedicineNotificationType = MedicineNotificationType.ACTIVE,
    val notifications: MutableList<LocalMedicineNotificationModel> = mutableListOf(LocalMedicineNotificationModel()),
    var singleCount: Int? = null,
    var maxInDayCount: Int? = null,
    var intervalCount: Int? = null,
    var receptionMode: ReceptionMode = ReceptionMode.EVERY_DAY,
    var selectedDays: List<Boolean> = List(7) { true },
    var intakePeriod: Int? = null,
    var breakPeriod: Int? = null,
    var interval: Int? = null,
    var period: Period = Period.defaultValue(),
    var startCourseDate: Long = System.currentTimeMillis(),
    var length: MedicineLengthState = MedicineLengthState.defaultValue,
    var lengthPeriodCount: Int? = null,
    var recommendationsState: RecommendationsState = RecommendationsState.ANY,
    var recommendationsUnit: RecommendationsUnit = RecommendationsUnit.MINUTES,
    var recommendationsPeriodCount: Int? = null,
    var recommendationsText: String? = null,
    var clinicId: Long? = null,
    var clinicName: String? = null,
    var doctorId: Long? = null,
    var doctorName: String? = null,
    var mkbId: Long? = null,
    var mkbName: String? = null,
    var diagnosis: String? = null,
    var createDate: Long? = null,
) : Serializable
