package medicine.mvp

import me.ondoc.data.models.MedicineNotificationType
import me.ondoc.patient.data.models.MedicamentType
import me.ondoc.patient.data.models.MedicamentUnit
import me.ondoc.patient.data.models.local.LocalMedicalPrescriptionModel
import me.ondoc.patient.data.models.local.LocalMedicineNotificationModel
import me.ondoc.patient.ui.screens.medicine.editing.LengthState
import me.ondoc.patient.ui.screens.medicine.editing.MedicineState
import me.ondoc.patient.ui.screens.medicine.editing.Period
import me.ondoc.patient.ui.screens.medicine.editing.ReceptionMode
import me.ondoc.patient.ui.screens.medicine.editing.RecommendationsPeriod
import me.ondoc.patient.ui.screens.medicine.editing.RecommendationsState
import garnezo.MkbNameView
import presentation.ViewState

/**
 * Single view for the whole medicine editor, including the MKB diagnosis name.
 */
interface MedicineEditingView : ViewState, MkbNameView {

    fun onMedicineProgress(isInProgress: Boolean, error: Throwable? = null)

    /**
     * Save progress is separate from onMedicineProgress, which reports loading.
     */
    fun showSaveProgress(isInProgress: Boolean)

    fun showSaveSuccess()

    fun setContentVisible(isVisible: Boolean)

    fun closeScreen()

    fun showMedicineName(name: String)

    fun showTypeAndUnit(type: MedicamentType, unit: MedicamentUnit)

    fun showUnit(unit: MedicamentUnit)

    fun showMedicamentName(name: String)

    fun showDatePicker()

    fun showDiagnosis(diagnosis: String)

    fun showDoctorName(doctorName: String)

    fun setMedicalRecordId(medRecordId: Long)

    /**
     * Null is allowed when no creation date is known.
     */
    fun showCreateDate(createDate: Long?)

    fun showPrescription(medicalPrescriptionLocalModel: LocalMedicalPrescriptionModel)

    fun showRecommendationsText(recommendations: String)

    fun showRecommendationsPeriod(state: RecommendationsState, periodCount: Int?)

    fun showRecommendationsState(recommendationsState: RecommendationsState)

    fun showRecommendationsPeriodPicker(recommendationsPeriod: RecommendationsPeriod)

    fun showLength(length: LengthState)

    fun showMedicamentTypeUnit(type: MedicamentType, unit: MedicamentUnit)

    /**
     * Takes a date string already formatted for display, not a timestamp.
     */
    fun showStartDate(uiDayDateString: String)

    fun showTimePicker()

    fun showEditingState(state: MedicineState)

    /**
     * Unlike showStartDate, this receives the raw Long date.
     */
    fun showCourseStartDate(startCourseDate: Long)

    fun showEndDate(uiDayDateString: String)

    fun showCourseLength(
        state: Period,
        uiDayDateString: String,
        lengthState: LengthState,
        lengthPeriodCount: Int?,
    )

    fun showPeriod(period: Period)

    fun showCourseEditor()

    fun showNotificationType(type: MedicineNotificationType)

    /**
     * Only the listed item indexes need redrawing, not the whole list.
     */
    fun updateItems(updatedIndexes: List<Int>)

    fun showReceptionMode(receptionMode: ReceptionMode)

    /**
     * Counts are nullable so an unset field can be shown empty.
     */
    fun showDosage(
        state: MedicineState,
        unit: MedicamentUnit,
        notifications: List<LocalMedicineNotificationModel>,
        singleCount: Int?,
        maxInDayCount: Int?,
        intervalCount: Int?,
    )

    /**
     * Period and interval counts are nullable; selectedDays holds one flag per day.
     */
    fun showIntakeSchedule(
        state: ReceptionMode,
        selectedDays: List<Boolean>,
        intakePeriod: Int?,
        breakPeriod: Int?,
        interval: Int?,
    )

}
