/*
 * Declares what a medicine-editing screen must show: load and save progress, the medicament with
 * its type and unit, diagnosis, doctor and clinic, dates, recommendations, course length and
 * duration, dosage with intake notifications, and the intake schedule. Many values are nullable,
 * so each implementation must render a missing name, date or count.
 */
package medicine.mvp

import me.ondoc.data.models.MedicineNotificationType
import me.ondoc.patient.data.models.MedicamentType
import me.ondoc.patient.data.models.MedicamentUnit
import me.ondoc.patient.data.models.local.LocalMedicalPrescriptionModel
import me.ondoc.patient.data.models.local.LocalMedicineNotificationModel
import me.ondoc.patient.ui.screens.medicine.editing.MedicineLengthState
import me.ondoc.patient.ui.screens.medicine.editing.MedicineState
import me.ondoc.patient.ui.screens.medicine.editing.Period
import me.ondoc.patient.ui.screens.medicine.editing.ReceptionMode
import me.ondoc.patient.ui.screens.medicine.editing.RecommendationsState
import me.ondoc.patient.ui.screens.medicine.editing.RecommendationsUnit
import garnezo.MkbNameView
import presentation.ViewState

interface MedicineEditingView : ViewState, MkbNameView {

    /** Saving: true while it runs; false when done, with the error if it failed. */
    fun onMedicineProgress(isInProgress: Boolean, error: Throwable? = null)

    fun showSaveProgress(isInProgress: Boolean)

    /** The stored course could not be loaded for editing. */
    fun onDataLoadFailed(error: Throwable)

    /**
     * Gets the same type-and-unit pair as showMedicamentTypeAndUnit, but for a dialog rather than
     * the form.
     */
    fun showTypeAndUnitDialog(type: MedicamentType, unit: MedicamentUnit)

    fun showMedicamentTypeAndUnit(type: MedicamentType, unit: MedicamentUnit)

    fun showMedicamentUnit(unit: MedicamentUnit)

    fun showMedicamentName(name: String?)

    fun showHomeopathicAttention()

    fun showDiagnosis(diagnosis: String?)

    fun showDoctorName(doctorName: String?)

    fun showClinicName(name: String?)

    fun clearClinic()

    fun clearDoctor()

    fun hideDeleteButton()

    fun setMedicalRecordId(medRecordId: Long)

    /**
     * Takes the creation date as a raw Long, unlike showDate, which gets it formatted.
     */
    fun showCreateDate(createDate: Long?)

    /** The creation date already formatted for display. */
    fun showDate(uiDayDateString: String?)

    fun showPrescription(medicalPrescriptionLocalModel: LocalMedicalPrescriptionModel)

    fun showRecommendationsText(recommendations: String?)

    /**
     * Carries a nullable period count together with the state; showRecommendationsState sets the
     * state alone.
     */
    fun showRecommendations(state: RecommendationsState, periodCount: Int?)

    fun showRecommendationsState(recommendationsState: RecommendationsState)

    fun showRecommendationsUnit(recommendationsPeriod: RecommendationsUnit)

    fun showRecommendationsStateDialog()

    fun showRecommendationsUnitDialog()

    fun showLength(length: MedicineLengthState)

    fun showCourseLengthDialog()

    fun showStartDate(uiDayDateString: String?)

    fun showDurationPeriod(period: Period)

    /**
     * Sets period, formatted start date, length state and its nullable count in one call, unlike
     * the single-value showDurationPeriod, showStartDate and showLength.
     */
    fun showDuration(state: Period, uiDayDateString: String?, lengthState: MedicineLengthState, lengthPeriodCount: Int?)

    /** The time picker of the intake at [position]. */
    fun showTimePicker(position: Int, hours: Int, minutes: Int)

    fun showEditingState(state: MedicineState)

    fun showNotificationType(type: MedicineNotificationType?)

    fun showNotificationTypeDialog()

    fun addNotification()

    fun updateNotifications(updatedIndexes: List<Int>)

    fun showReceptionMode(receptionMode: ReceptionMode)

    /**
     * All three counts are nullable, and the notification list is passed whole each time.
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
     * intakePeriod, breakPeriod and interval are nullable; selectedDays has no fixed size in this
     * contract.
     */
    fun showIntakeSchedule(
        state: ReceptionMode,
        selectedDays: List<Boolean>,
        intakePeriod: Int?,
        breakPeriod: Int?,
        interval: Int?,
    )

}
