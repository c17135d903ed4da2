/*
 * Holds one examination being added or edited and mirrors each change on an ExaminationView. The
 * id set through setMedicalDataId picks the path: -1 starts from an empty model and save creates
 * it, while any other id copies the stored model from the Realm on first start and save updates
 * it. Every setter writes into the local model first and then, where the screen shows that value,
 * updates it; start redraws all fields from the model. Connected treatment plans are a separate id
 * list, looked up in the Realm only to show them and sent with the model on save; the model and
 * the list both survive through getState and restoreState.
 */
package delegates

import app.garnezo.examination2.ExaminationView
import dates.toReadableFormat
import io.realm.Realm
import io.realm.f1_2
import java.util.Date
import java.util.HashMap
import me.ondoc.data.models.ExaminationModel
import me.ondoc.data.models.FileModel
import me.ondoc.data.models.GarneZoRecordModel
import me.ondoc.data.models.local.LocalExaminationModel
import me.ondoc.data.models.local.LocalFileModel
import me.ondoc.data.models.local.LocalGarneZoRecordModel
import me.ondoc.data.models.local.LocalLinkModel
import processing.ActionProcessor
import repository.AppRouter
import session.ClinicSession

/**
 * Edits an examination: a new one (id -1) is created on save, a stored one is loaded from the
 * local store on first start and updated on save. Its connected treatment plans are sent by id.
 */
class ExaminationAddEditDelegate<V>(
    private val usecases: AppRouter,
    processor: ActionProcessor,
) : SaveRecordDelegate<V>(processor) {

    /**
     * Closed in destroy, so no Realm lookup such as connectionModels may run after that.
     */
    private val realm: Realm by f1_2.c()

    /**
     * -1 means a new examination; it decides both the first-start load and whether save creates or
     * updates.
     */
    private var examinationId: Long = -1L
    /**
     * The editable copy every setter writes to and save sends; it goes into the saved state, so it
     * survives a restart without a reload.
     */
    private var examination = LocalExaminationModel()
    /**
     * Ids of connected treatment plans; connect keeps -1 and duplicates out.
     */
    private var connections = ArrayList<Long>()

    /**
     * Null when the view is not an ExaminationView, and every call made through it is then
     * skipped.
     */
    private val screen: ExaminationView? get() = view as? ExaminationView

    override fun showProgress(isInProgress: Boolean, error: Throwable?) {
        screen?.onExaminationProgress(isInProgress, error)
    }

    override fun destroy() {
        realm.close()
        super.destroy()
    }

    /**
     * Adds the model and the connections to the base state under the companion keys; restoreState
     * reads them back.
     */
    override fun getState(): HashMap<String, Any?> = super.getState().apply {
        put(EXAMINATION_OUT_STATE, examination)
        put(CONNECTIONS_OUT_STATE, connections)
    }

    @Suppress("UNCHECKED_CAST")
    override fun restoreState(state: Map<String, Any?>?) {
        // A missing or wrongly typed entry leaves the current value; the cast does not check the
        // list's element type.
        super.restoreState(state)
        (state?.get(EXAMINATION_OUT_STATE) as? LocalExaminationModel)?.let { examination = it }
        (state?.get(CONNECTIONS_OUT_STATE) as? ArrayList<Long>)?.let { connections = it }
    }

    override fun setMedicalDataId(medicalDataId: Long) {
        examinationId = medicalDataId
    }

    override fun viewIsReady(isFirstStart: Boolean) {
        super.viewIsReady(isFirstStart)
        // Only the first start loads, so a model restored from state is not overwritten. If the
        // Realm has no such record, the empty model stays while examinationId keeps its value, so
        // save still sends an update.
        if (isFirstStart && examinationId != -1L) {
            examination = LocalExaminationModel(ExaminationModel.findById(realm, examinationId) ?: return)
        }
    }

    /**
     * Redraws every field from the model on each start, so the screen matches it after a restart
     * or restore. A null clinic, doctor or direction clears that field instead of showing an empty
     * value.
     */
    override fun start() {
        super.start()
        val view = screen ?: return
        with(examination) {
            view.showExaminationName(title)
            view.showReadableDate(date?.let { Date(it).toReadableFormat(ClinicSession.appTimeZone()) })
            if (clinicName == null) view.clearClinic() else view.showClinicName(clinicName)
            if (doctorName == null) view.clearDoctor() else view.showDoctor(doctorName, doctorSurname, doctorPatronymic)
            if (medicalDirectionName == null) view.clearMedicalDirection() else view.showMedicalDirectionName(medicalDirectionName)
            view.showMkbName(mkbName)
            view.showDiagnosis(diagnosis)
            view.showComplaints(complaints)
            view.showCaseHistory(caseHistory)
            view.showConclusion(conclusion)
            view.showRecommendations(recommendations)
            view.showLinks(links.map(::LocalLinkModel))
            view.showFiles(files)
            // Treatment plans can be added, and the delete action stays visible, only when the
            // record can be deleted.
            view.setCanAddTreatmentPlans(canDelete)
            if (!canDelete) view.hideDeleteAction()
        }
        // Ids with no matching record in the Realm are left out of the shown list but stay in
        // connections.
        view.showConnections(connectionModels())
    }

    fun setExaminationName(name: String) {
        examination.title = name
    }

    fun setDiagnosis(diagnosis: String) {
        examination.diagnosis = diagnosis
    }

    fun setComplaints(complaints: String) {
        examination.complaints = complaints
    }

    fun setCaseHistory(caseHistory: String) {
        examination.caseHistory = caseHistory
    }

    fun setConclusion(conclusion: String) {
        examination.conclusion = conclusion
    }

    fun setRecommendations(recommendations: String) {
        examination.recommendations = recommendations
    }

    /** The addresses typed; blank ones are dropped. */
    fun setUrls(urls: List<String>?) {
        // Blank entries are dropped before trimming, e.g. [" a ", "", "  "] gives ["a"]; null
        // gives an empty list.
        examination.links = urls.orEmpty().filter { it.isNotBlank() }.mapTo(ArrayList()) { it.trim() }
    }

    fun onDateClick() {
        screen?.showMadeAt(examination.date)
    }

    fun setExaminationDate(date: Long) {
        examination.date = date
        // Formatted in the clinic session's time zone, the same way start shows it.
        screen?.showReadableDate(Date(date).toReadableFormat(ClinicSession.appTimeZone()))
    }

    fun setClinic(clinic: Pair<Long, String>) {
        examination.clinicId = clinic.first
        examination.clinicName = clinic.second
        screen?.showClinicName(clinic.second)
    }

    fun clearClinic() {
        examination.clinicId = null
        examination.clinicName = null
        screen?.clearClinic()
    }

    /** [doctor] is the doctor's id and name, surname and patronymic. */
    fun setDoctor(doctor: Pair<Long, Triple<String, String, String?>>) {
        examination.doctorId = doctor.first
        examination.doctorName = doctor.second.first
        examination.doctorSurname = doctor.second.second
        examination.doctorPatronymic = doctor.second.third
        screen?.showDoctor(examination.doctorName, examination.doctorSurname, examination.doctorPatronymic)
    }

    fun clearDoctor() {
        examination.doctorId = null
        examination.doctorName = null
        examination.doctorSurname = null
        examination.doctorPatronymic = null
        screen?.clearDoctor()
    }

    fun setMedicalDirection(id: Long, name: String) {
        examination.medicalDirectionId = id
        examination.medicalDirectionName = name
        screen?.showMedicalDirectionName(name)
    }

    fun clearMedicalDirection() {
        examination.medicalDirectionId = null
        examination.medicalDirectionName = null
        screen?.clearMedicalDirection()
    }

    /** A new MKB search began: the code picked before no longer holds. */
    fun startLoading() {
        // Only the model is cleared; the screen keeps its old name until selectMkb shows a new
        // one.
        examination.mkbId = null
        examination.mkbName = null
    }

    fun selectMkb(id: Long, title: String) {
        examination.mkbId = id
        examination.mkbName = title
        screen?.showMkbName(title)
    }

    /** An active treatment plan picked from the list is connected. */
    fun addZenreVo(treatmentPlanId: Long) = connect(treatmentPlanId)

    /** A treatment plan just made is connected. */
    fun addTreatmentPlan(treatmentPlanId: Long) = connect(treatmentPlanId)

    /** The connected record's row asked to be dropped. */
    fun openConnection(model: LocalGarneZoRecordModel) {
        // The screen is refreshed only when the id was actually in the list.
        if (connections.remove(model.medicalDataId)) {
            screen?.showConnections(connectionModels())
            screen?.notifyConnectionsChanged()
        }
    }

    /** New files go on top; a file without id or already attached is skipped. */
    fun addFile(file: FileModel) {
        val localFile = LocalFileModel(file)
        // Duplicates are judged by LocalFileModel's equality.
        if (localFile.id == -1L || examination.files.contains(localFile)) return
        // Index 0 puts the newest file first.
        examination.files.add(0, localFile)
        screen?.showFiles(examination.files)
    }

    fun removeFile(fileId: Long) {
        if (examination.files.removeAll { it.id == fileId }) screen?.showFiles(examination.files)
    }

    fun showFileSelection(fileId: Long) {
        // All attached ids go to the viewer together with the tapped one, so it can page through
        // them; nothing opens when no file is attached.
        val ids = examination.files.map { it.id }.toLongArray()
        if (ids.isNotEmpty()) screen?.showImages(ids, fileId)
    }

    /** Checks the name, the date and the links first; a broken rule is shown and nothing is sent. */
    fun save() {
        val view = screen ?: return
        // Rules are checked in this order and only the first broken one is shown, e.g. a blank
        // name with no date reports only name_empty.
        when {
            examination.title.isNullOrBlank() -> return view.showValidationError("name_empty")
            examination.date == null -> return view.showValidationError("date_empty")
            !view.isLinksValid() -> return view.showValidationError("invalid_links")
        }
        // The same -1 test as on load picks create or update, and the connections list goes with
        // either request.
        startSave {
            if (examinationId == -1L) {
                usecases.saveExamination(examination, connections)
            } else {
                usecases.updateExamination(examinationId, examination, connections)
            }
        }
    }

    private fun connect(treatmentPlanId: Long) {
        // -1 and an id already connected are ignored, so the list holds each plan once.
        if (treatmentPlanId == -1L || connections.contains(treatmentPlanId)) return
        connections.add(treatmentPlanId)
        // The shown list is rebuilt from the Realm, then the screen is told it changed.
        screen?.showConnections(connectionModels())
        screen?.notifyConnectionsChanged()
    }

    /** The connected plans as the medical card's records list keeps them. */
    private fun connectionModels(): List<LocalGarneZoRecordModel> = connections.mapNotNull { id ->
        realm.where(GarneZoRecordModel::class.java).equalTo("medicalDataId", id).findFirst()?.let(::LocalGarneZoRecordModel)
    }

    /**
     * Keys of the saved state; renaming them loses any state saved under the old ones.
     */
    private companion object {
        const val EXAMINATION_OUT_STATE = "EXAMINATION_OUT_STATE"
        const val CONNECTIONS_OUT_STATE = "CONNECTIONS_OUT_STATE"
    }
}
