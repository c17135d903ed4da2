/*
 * Holds one medicine course being added or edited and mirrors changes on a MedicineEditingView.
 * The id set through setMedicalDataId picks the path: -1 starts from an empty prescription, while
 * any other id makes the first start fetch the course through the use cases, and save then creates
 * or updates to match. The loading flag routes the shared request callbacks. While it is set,
 * completion shows the fetched course and an error is reported as a failed load; otherwise both
 * end the save through SaveRecordDelegate. Setters write into the prescription and redraw at most
 * the field they touch, while showAll redraws everything.
 */
package delegates

import dateformat.DateFormatter
import java.util.Date
import java.util.HashMap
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
import medicine.mvp.MedicineEditingView
import mvp.toRequest
import processing.ActionProcessor
import repository.AppRouter

/**
 * Edits a medicine course: a new one (id -1) is created on save; a stored one is loaded from the
 * server on first start and updated on save.
 */
class MedicineAddEditDelegate<V>(
    private val usecases: AppRouter,
    processor: ActionProcessor,
) : SaveRecordDelegate<V>(processor) {

    /**
     * -1 means a new course; it decides the first-start fetch and whether save creates or updates.
     */
    private var medicineId: Long = -1L
    /**
     * The editable course; the fetched one replaces it when the load emits, and it is kept in the
     * saved state.
     */
    private var prescription = LocalMedicalPrescriptionModel()
    /** Whether the running request loads the course (else it saves it). */
    private var loading = false

    private val screen: MedicineEditingView? get() = view as? MedicineEditingView

    override fun showProgress(isInProgress: Boolean, error: Throwable?) {
        screen?.onMedicineProgress(isInProgress, error)
    }

    /** A failed load is shown as such, not as a failed save. */
    override fun onRequestError(error: Throwable) {
        // The flag is cleared before reporting, so a later save error goes down the save path.
        if (loading) {
            loading = false
            screen?.onDataLoadFailed(error)
        } else {
            super.onRequestError(error)
        }
    }

    /** A finished load shows the course; a finished save hides the progress. */
    override fun onComplete() {
        // The map in viewIsReady has already replaced the prescription, so showAll draws the
        // fetched course. This branch does not call the base onComplete.
        if (loading) {
            loading = false
            showAll()
        } else {
            super.onComplete()
        }
    }

    override fun getState(): HashMap<String, Any?> = super.getState().apply { put(PRESCRIPTION_OUT_STATE, prescription) }

    override fun restoreState(state: Map<String, Any?>?) {
        super.restoreState(state)
        (state?.get(PRESCRIPTION_OUT_STATE) as? LocalMedicalPrescriptionModel)?.let { prescription = it }
    }

    override fun setMedicalDataId(medicalDataId: Long) {
        medicineId = medicalDataId
        // The screen gets the id at once, and showAll sends it again later.
        screen?.setMedicalRecordId(medicalDataId)
    }

    override fun viewIsReady(isFirstStart: Boolean) {
        super.viewIsReady(isFirstStart)
        if (isFirstStart && medicineId != -1L) {
            // Set before the request is added, so start skips drawing while the fetch runs.
            loading = true
            // The fetch shows no save progress. Its result replaces prescription, and onComplete
            // then draws it.
            addRequest(toRequest(usecases.getMedicine(medicineId).map { prescription = it }, this))
        }
    }

    override fun start() {
        super.start()
        // While a fetch runs, drawing waits for onComplete.
        if (!loading) showAll()
    }

    private fun showAll() {
        val view = screen ?: return
        with(prescription) {
            view.setMedicalRecordId(medicineId)
            view.showMedicamentName(medicamentSelectedName)
            view.showMedicamentTypeAndUnit(type, unit)
            view.showEditingState(editingState)
            view.showNotificationType(notificationType)
            view.showDosage(editingState, unit, notifications, singleCount, maxInDayCount, intervalCount)
            view.showIntakeSchedule(receptionMode, selectedDays, intakePeriod, breakPeriod, interval)
            view.showDuration(period, DateFormatter.format(Date(startCourseDate)), length, lengthPeriodCount)
            view.showRecommendationsState(recommendationsState)
            view.showRecommendations(recommendationsState, recommendationsPeriodCount)
            view.showRecommendationsUnit(recommendationsUnit)
            view.showRecommendationsText(recommendationsText)
            view.showClinicName(clinicName)
            view.showDoctorName(doctorName)
            view.showMkbName(mkbName)
            view.showDiagnosis(diagnosis)
            // The creation date may be null and is then passed on as null, while the course start
            // date is always formatted.
            view.showDate(createDate?.let { DateFormatter.format(Date(it)) })
        }
    }

    fun setMedicamentName(name: String) {
        prescription.medicamentSelectedName = name
        // A typed name no longer matches the picked medicament, so its id is dropped.
        prescription.medicamentId = null
    }

    fun onMedicamentSelected(id: Long, title: String?, isHomeopathy: Boolean) {
        prescription.medicamentId = id
        prescription.medicamentSelectedName = title
        // Only a homeopathic pick brings up the warning.
        if (isHomeopathy) screen?.showHomeopathicAttention()
    }

    fun onTypeAndUnitClick() {
        screen?.showTypeAndUnitDialog(prescription.type, prescription.unit)
    }

    fun setTypeAndUnit(type: MedicamentType, unit: MedicamentUnit) {
        prescription.type = type
        prescription.unit = unit
        screen?.showMedicamentTypeAndUnit(type, unit)
        // The screen gets the unit twice: once with the type and once on its own.
        screen?.showMedicamentUnit(unit)
    }

    fun setEditingState(state: MedicineState) {
        prescription.editingState = state
    }

    /** [which] is the chooser's row: active, basic, disabled. */
    fun onNotificationTypeSelected(which: Int) {
        // [which] indexes the enum's entries directly, so the chooser's rows must follow
        // MedicineNotificationType's order; a row outside them throws.
        prescription.notificationType = MedicineNotificationType.entries[which]
        screen?.showNotificationType(prescription.notificationType)
    }

    fun onAddNotificationClick() {
        // A blank intake is appended, so the new row takes the next position that the dose and
        // time handlers use.
        prescription.notifications.add(LocalMedicineNotificationModel())
        screen?.addNotification()
    }

    fun onDoseCountChanged(count: Float?, position: Int) {
        // A position with no intake is ignored.
        prescription.notifications.getOrNull(position)?.dose = count
    }

    fun onNotificationTimeClick(position: Int) {
        val intake = prescription.notifications.getOrNull(position) ?: return
        // The position goes to the picker and comes back as onTimeSelected's requestCode.
        screen?.showTimePicker(position, intake.hours, intake.minutes)
    }

    /** [requestCode] is the intake's position. */
    fun onTimeSelected(requestCode: Int, hours: Int, minutes: Int) {
        val intake = prescription.notifications.getOrNull(requestCode) ?: return
        intake.hours = hours
        intake.minutes = minutes
        // Only the changed row is refreshed.
        screen?.updateNotifications(listOf(requestCode))
    }

    fun setNotificationCounts(singleCount: Int?, maxInDayCount: Int?, intervalCount: Int?) {
        // The counts are stored as given, nulls included, without redrawing.
        prescription.singleCount = singleCount
        prescription.maxInDayCount = maxInDayCount
        prescription.intervalCount = intervalCount
    }

    fun onReceptionModeSelected(mode: ReceptionMode) {
        prescription.receptionMode = mode
        screen?.showReceptionMode(mode)
    }

    fun setReceptionModeData(selectedDays: List<Boolean>, intakePeriod: Int?, breakPeriod: Int?, interval: Int?) {
        prescription.selectedDays = selectedDays
        prescription.intakePeriod = intakePeriod
        prescription.breakPeriod = breakPeriod
        prescription.interval = interval
    }

    fun onPeriodSelected(period: Period) {
        prescription.period = period
        screen?.showDurationPeriod(period)
    }

    fun setStartCourseDate(date: Long) {
        prescription.startCourseDate = date
        screen?.showStartDate(DateFormatter.format(Date(date)))
    }

    fun onCourseLengthClick() {
        screen?.showCourseLengthDialog()
    }

    fun onLengthSelected(length: MedicineLengthState) {
        prescription.length = length
        screen?.showLength(length)
    }

    fun setLengthPeriodCount(count: Int?) {
        prescription.lengthPeriodCount = count
    }

    fun onRecommendationsStateClick() {
        screen?.showRecommendationsStateDialog()
    }

    fun onRecommendationsStateSelected(state: RecommendationsState) {
        prescription.recommendationsState = state
        screen?.showRecommendationsState(state)
    }

    fun onRecommendationsUnitClick() {
        screen?.showRecommendationsUnitDialog()
    }

    fun onRecommendationsUnitSelected(unit: RecommendationsUnit) {
        prescription.recommendationsUnit = unit
        screen?.showRecommendationsUnit(unit)
    }

    fun setRecommendationsPeriodCount(count: Int?) {
        prescription.recommendationsPeriodCount = count
    }

    fun setRecommendationsText(text: String) {
        // A blank text is stored as null, e.g. "  " becomes null.
        prescription.recommendationsText = text.ifBlank { null }
    }

    fun setDiagnosis(diagnosis: String) {
        // A blank diagnosis is likewise stored as null.
        prescription.diagnosis = diagnosis.ifBlank { null }
    }

    fun onMkbSelected(id: Long, title: String?) {
        prescription.mkbId = id
        // Stored without redrawing the screen.
        prescription.mkbName = title
    }

    fun setClinic(clinic: Pair<Long, String>) {
        prescription.clinicId = clinic.first
        prescription.clinicName = clinic.second
        screen?.showClinicName(clinic.second)
    }

    fun clearClinic() {
        prescription.clinicId = null
        prescription.clinicName = null
        screen?.clearClinic()
    }

    /** [doctor] is the doctor's id and name, surname and patronymic. */
    fun setDoctor(doctor: Pair<Long, Triple<String, String, String?>>) {
        prescription.doctorId = doctor.first
        // Stored as one string with the surname first and a null patronymic dropped, e.g. id 5
        // with ("N", "S", null) gives "S N".
        prescription.doctorName = listOfNotNull(doctor.second.second, doctor.second.first, doctor.second.third).joinToString(" ")
        screen?.showDoctorName(prescription.doctorName)
    }

    fun clearDoctor() {
        prescription.doctorId = null
        prescription.doctorName = null
        screen?.clearDoctor()
    }

    fun onDateClick() {
        // The picker opens on the stored creation date, which may be null.
        screen?.showCreateDate(prescription.createDate)
    }

    fun setCreateDate(date: Long) {
        prescription.createDate = date
        screen?.showDate(DateFormatter.format(Date(date)))
    }

    /** Sends the course: created when new, else updated. */
    fun save() {
        // The screen gets the whole prescription before it is sent; no field is checked here.
        screen?.showPrescription(prescription)
        // -1 creates a course; any other id updates that course.
        startSave { if (medicineId == -1L) usecases.saveMedicine(prescription) else usecases.updateMedicine(medicineId, prescription) }
    }

    private companion object {
        /**
         * Key of the saved prescription in the map that getState builds.
         */
        const val PRESCRIPTION_OUT_STATE = "PRESCRIPTION_OUT_STATE"
    }
}
