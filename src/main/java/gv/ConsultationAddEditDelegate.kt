/*
 * Keeps an editable working copy of one consultation and shows it on a screen that implements
 * ConsultationCallbacks. The id from setMedicalDataId decides the mode: -1 starts from an empty
 * copy, while any other id loads the stored record from Realm on the first start. Each chooser and
 * text setter writes into the copy, and most of them also update the screen. Connected records and
 * files are kept as lists in the copy. The copy goes into the saved state and comes back from it,
 * and save hands it to the router to create or update the record.
 */
package gv

import delegates.SaveRecordDelegate
import io.realm.Realm
import io.realm.f1_2
import java.util.HashMap
import me.ondoc.data.models.ConsultationModel
import me.ondoc.data.models.FileModel
import me.ondoc.data.models.GarneZoRecordModel
import me.ondoc.data.models.MedRecordType
import me.ondoc.data.models.local.LocalConsultationModel
import me.ondoc.data.models.local.LocalFileModel
import me.ondoc.data.models.local.LocalGarneZoRecordModel
import processing.ActionProcessor
import repository.AppRouter

/**
 * Edits a consultation: a new one (id -1) is created on save, a stored one is loaded from the
 * local store on first start and updated on save.
 */
class ConsultationAddEditDelegate<V>(
    private val usecases: AppRouter,
    processor: ActionProcessor,
) : SaveRecordDelegate<V>(processor) {

    /**
     * Used to load the stored consultation and to look up the records to connect; destroy closes
     * it.
     */
    private val realm: Realm by f1_2.c()

    /**
     * -1 means a new consultation; save uses it to choose between saveConsultation and
     * updateConsultation.
     */
    private var consultationId: Long = -1L
    /**
     * The working copy that every setter edits; getState stores it, so edits survive a restore.
     */
    private var consultation = LocalConsultationModel()

    /**
     * When the view does not implement ConsultationCallbacks, every screen call below is skipped.
     */
    private val screen: ConsultationCallbacks? get() = view as? ConsultationCallbacks

    override fun showProgress(isInProgress: Boolean, error: Throwable?) {
        screen?.onSaveProgress(isInProgress, error)
    }

    /**
     * Realm is closed before the base teardown runs.
     */
    override fun destroy() {
        realm.close()
        super.destroy()
    }

    override fun getState(): HashMap<String, Any?> = super.getState().apply { put(CONSULTATION_OUT_STATE, consultation) }

    /**
     * A missing or differently typed value leaves the current copy in place.
     */
    override fun restoreState(state: Map<String, Any?>?) {
        super.restoreState(state)
        (state?.get(CONSULTATION_OUT_STATE) as? LocalConsultationModel)?.let { consultation = it }
    }

    override fun setMedicalDataId(medicalDataId: Long) {
        consultationId = medicalDataId
    }

    override fun viewIsReady(isFirstStart: Boolean) {
        super.viewIsReady(isFirstStart)
        // Loading only on the first start keeps later starts from overwriting edits in the copy;
        // an id with no stored record keeps the empty copy.
        if (isFirstStart && consultationId != -1L) {
            consultation = LocalConsultationModel(ConsultationModel.findById(realm, consultationId) ?: return)
        }
    }

    override fun start() {
        super.start()
        // Pushes the whole copy to the screen: a null clinic, doctor or specialization name clears
        // that field instead of setting it.
        val view = screen ?: return
        with(consultation) {
            view.setDateText(date)
            if (clinicName == null) view.clearClinic() else view.setClinicName(clinicName)
            if (doctorName == null) view.clearDoctor() else view.setDoctorName(doctorName, doctorSurname, doctorPatronymic)
            if (specializationName == null) view.clearSpecialization() else view.setSpecializationName(specializationName)
            view.setMkbName(mkbName)
            view.setDiagnosis(diagnosis)
            view.setComplaints(complaints)
            view.setObjectively(objectively)
            view.setRecommendations(recommendations)
            view.setCaseHistory(caseHistory)
            view.setImages(files)
            view.setConnectionsAddable(true)
            view.setMedicamentsAddable(true)
            if (!canDelete) view.updateDeleteButton()
        }
        // The connections are split between the two lists on the screen on every start.
        showConnections()
    }

    fun onDateClick() {
        screen?.showDatePicker(consultation.date)
    }

    fun setDate(date: Long) {
        consultation.date = date
        screen?.setDateText(date)
    }

    fun setClinic(clinic: Pair<Long, String>) {
        consultation.clinicId = clinic.first
        consultation.clinicName = clinic.second
        screen?.setClinicName(clinic.second)
    }

    /** A tap on the clinic's clear button. */
    fun onClinicChooserClick() {
        consultation.clinicId = null
        consultation.clinicName = null
        screen?.clearClinic()
    }

    /** [doctor] is the doctor's id and name, surname and patronymic. */
    fun setDoctor(doctor: Pair<Long, Triple<String, String, String?>>) {
        consultation.doctorId = doctor.first
        consultation.doctorName = doctor.second.first
        consultation.doctorSurname = doctor.second.second
        consultation.doctorPatronymic = doctor.second.third
        screen?.setDoctorName(consultation.doctorName, consultation.doctorSurname, consultation.doctorPatronymic)
    }

    /** A tap on the doctor's clear button: the doctor's specialization goes with the doctor. */
    fun onDoctorChooserClick() {
        consultation.doctorId = null
        consultation.doctorName = null
        consultation.doctorSurname = null
        consultation.doctorPatronymic = null
        consultation.specializations.clear()
        screen?.clearDoctor()
        setSpecialization(null)
    }

    /** The chosen doctor's specializations: a single one is taken at once. */
    fun setSpecializations(specializations: List<Pair<Long, String>>) {
        consultation.specializations = ArrayList(specializations)
        // With exactly one specialization it is chosen at once, e.g. [(7, "Cardiology")] sets id
        // 7; an empty or longer list clears the choice.
        setSpecialization(specializations.singleOrNull())
    }

    fun setSpecialization(specialization: Pair<Long, String>?) {
        consultation.specializationId = specialization?.first
        consultation.specializationName = specialization?.second
        if (specialization == null) screen?.clearSpecialization() else screen?.setSpecializationName(specialization.second)
    }

    /** The specialization is one of the chosen doctor's. */
    fun onSpecializationClick() {
        // Without a chosen doctor nothing opens.
        consultation.doctorId?.let { screen?.openDoctorSpecializationSearch(it) }
    }

    /**
     * Only the copy changes here; the screen is not called back.
     */
    fun setMkb(id: Long, title: String) {
        consultation.mkbId = id
        consultation.mkbName = title
    }

    /** A new MKB search: the code chosen before no longer holds. */
    fun onLoadStarted() {
        consultation.mkbId = null
        consultation.mkbName = null
    }

    /**
     * This setter and the four text setters below only write the copy.
     */
    fun setDiagnosis(diagnosis: String) {
        consultation.diagnosis = diagnosis
    }

    fun setComplaints(complaints: String) {
        consultation.complaints = complaints
    }

    fun setObjectively(objectively: String) {
        consultation.objectively = objectively
    }

    fun setRecommendations(recommendations: String) {
        consultation.recommendations = recommendations
    }

    fun setCaseHistory(caseHistory: String) {
        consultation.caseHistory = caseHistory
    }

    /** New files go on top; a file without id or already attached is skipped. */
    fun onFileAttached(file: FileModel) {
        val localFile = LocalFileModel(file)
        // A file with id -1, or one the list already contains, changes nothing.
        if (localFile.id == -1L || consultation.files.contains(localFile)) return
        consultation.files.add(0, localFile)
        screen?.setImages(consultation.files)
    }

    fun removeConnection(fileId: Long) {
        // The screen is refreshed only when a file with that id was actually removed.
        if (consultation.files.removeAll { it.id == fileId }) screen?.setImages(consultation.files)
    }

    fun onConnectionClick(fileId: Long) {
        // The viewer gets every file id in list order plus the tapped one; with no files it does
        // not open.
        val ids = consultation.files.map { it.id }.toLongArray()
        if (ids.isNotEmpty()) screen?.openImageViewer(ids, fileId)
    }

    fun addTreatmentPlanConnection(medicalDataId: Long) = connect(medicalDataId, MedRecordType.TREATMENT_PLAN)

    fun addCreatedTreatmentPlan(medicalDataId: Long) = connect(medicalDataId, MedRecordType.TREATMENT_PLAN)

    fun addMedicineConnection(medicalDataId: Long) = connect(medicalDataId, MedRecordType.MEDICINE)

    fun removeRecord(model: LocalGarneZoRecordModel) {
        if (consultation.connections.remove(model)) showConnections()
    }

    fun save() {
        // startSave comes from the base delegate; the branch sends a new copy to create and a
        // loaded one to update under its id.
        startSave { if (consultationId == -1L) usecases.saveConsultation(consultation) else usecases.updateConsultation(consultationId, consultation) }
    }

    /** Connects the card's record of [type] with [medicalDataId], once. */
    private fun connect(medicalDataId: Long, type: MedRecordType) {
        // The first record that matches both the medicalDataId and the server-side type is taken;
        // with no match nothing changes and the screen is not refreshed.
        val record = realm.where(GarneZoRecordModel::class.java).equalTo("medicalDataId", medicalDataId)
            .equalTo("type", type.medRecordServerSideType).findFirst() ?: return
        // Duplicates are detected by record id, so connecting the same record twice keeps a single
        // entry.
        if (consultation.connections.none { it.id == record.id }) consultation.connections.add(LocalGarneZoRecordModel(record))
        showConnections()
    }

    private fun showConnections() {
        // For example, [plan A, medicine B] gives setConnections([A]) and
        // setMedicineConnections([B]).
        val (medicines, others) = consultation.connections.partition { it.type == MedRecordType.MEDICINE.medRecordServerSideType }
        screen?.setConnections(others)
        screen?.setMedicineConnections(medicines)
    }

    private companion object {
        const val CONSULTATION_OUT_STATE = "CONSULTATION_OUT_STATE"
    }
}
