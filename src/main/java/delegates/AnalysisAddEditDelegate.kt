/*
 * Keeps one analysis draft as a LocalAnalysisModel, shows each change on the screen when one is
 * attached, and hands the draft to the router on save. The id decides the path: -1 means a new
 * analysis created on save, and any other id loads the stored analysis on first start and updates
 * it on save. The draft survives state saves, and each start refreshes its indicators from the
 * local store.
 */
package delegates

import analysisedit.AnalysisAddEditView
import io.realm.Realm
import io.realm.f1_2
import java.util.HashMap
import me.ondoc.data.models.AnalysisModel
import me.ondoc.data.models.FileModel
import me.ondoc.data.models.local.LocalAnalysisIndicatorModel
import me.ondoc.data.models.local.LocalAnalysisModel
import me.ondoc.data.models.local.LocalFileModel
import processing.ActionProcessor
import repository.AppRouter

/**
 * Edits an analysis: a new one (id -1) is created on save, a stored one is loaded from the local
 * store on first start and updated on save.
 */
class AnalysisAddEditDelegate<V>(
    private val usecases: AppRouter,
    processor: ActionProcessor,
) : SaveRecordDelegate<V>(processor) {

    private val realm: Realm by f1_2.c()

    /**
     * Stays -1 unless setMedicalDataId gives a stored id, which must happen before viewIsReady for
     * the load to run.
     */
    private var analysisId: Long = -1L
    private var analysis = LocalAnalysisModel()

    /**
     * Null when no view is attached or the view is not an AnalysisAddEditView; screen updates are
     * then skipped but the draft still changes.
     */
    private val screen: AnalysisAddEditView? get() = view as? AnalysisAddEditView

    override fun showProgress(isInProgress: Boolean, error: Throwable?) {
        screen?.updateSaveProgress(isInProgress, error)
    }

    /**
     * The store is closed before the base cleanup, so nothing may query it afterwards.
     */
    override fun destroy() {
        realm.close()
        super.destroy()
    }

    /**
     * The whole draft goes into the state so unsaved edits survive, and restoreState takes it back
     * only if the entry is a LocalAnalysisModel.
     */
    override fun getState(): HashMap<String, Any?> = super.getState().apply { put(ANALYSIS_OUT_STATE, analysis) }

    override fun restoreState(state: Map<String, Any?>?) {
        super.restoreState(state)
        (state?.get(ANALYSIS_OUT_STATE) as? LocalAnalysisModel)?.let { analysis = it }
    }

    override fun setMedicalDataId(medicalDataId: Long) {
        analysisId = medicalDataId
    }

    override fun viewIsReady(isFirstStart: Boolean) {
        super.viewIsReady(isFirstStart)
        if (isFirstStart && analysisId != -1L) {
            // Only the first start reads the store, so a restored draft is not overwritten later,
            // and if no analysis has the id the empty draft stays.
            analysis = LocalAnalysisModel(AnalysisModel.findById(realm, analysisId) ?: return)
        }
    }

    override fun start() {
        super.start()
        // The indicators are edited on their own screen, which keeps them on the device.
        AnalysisModel.findById(realm, analysisId)?.let { stored ->
            analysis.indicators = stored.indicators.mapTo(ArrayList(), ::LocalAnalysisIndicatorModel)
        }
        // Without a view the indicators are still refreshed, but nothing is shown.
        val view = screen ?: return
        with(analysis) {
            view.setAnalysisTitle(title)
            view.setAnalysisDate(date)
            view.setReportText(report)
            // A null name clears the field instead of showing an empty text.
            if (clinicName == null) view.clearClinicName() else view.setClinicName(clinicName)
            if (doctorName == null) view.clearDoctorName() else view.setDoctorName(doctorName, doctorSurname, doctorPatronymic)
            view.setFiles(files)
            if (!canDelete) view.hideDeleteButton()
        }
    }

    fun setTitle(title: String) {
        analysis.title = title
        screen?.setAnalysisTitle(title)
    }

    fun setReport(report: String) {
        // Unlike setTitle, this does not update the screen; only the draft changes.
        analysis.report = report
    }

    fun onDateClicked() {
        screen?.showDatePickerDialog(analysis.date)
    }

    fun setDate(date: Long) {
        analysis.date = date
        screen?.setAnalysisDate(date)
    }

    /** The indicators are edited on a stored analysis only. */
    fun onIndicatorsClicked() {
        if (analysisId != -1L) screen?.openIndicators(analysisId)
    }

    fun setClinic(clinic: Pair<Long, String>) {
        analysis.clinicId = clinic.first
        analysis.clinicName = clinic.second
        screen?.setClinicName(clinic.second)
    }

    fun clearClinic() {
        analysis.clinicId = null
        analysis.clinicName = null
        screen?.clearClinicName()
    }

    /** [doctor] is the doctor's id and name, surname and patronymic. */
    fun setDoctor(doctor: Pair<Long, Triple<String, String, String?>>) {
        analysis.doctorId = doctor.first
        analysis.doctorName = doctor.second.first
        analysis.doctorSurname = doctor.second.second
        analysis.doctorPatronymic = doctor.second.third
        screen?.setDoctorName(analysis.doctorName, analysis.doctorSurname, analysis.doctorPatronymic)
    }

    fun clearDoctor() {
        analysis.doctorId = null
        analysis.doctorName = null
        analysis.doctorSurname = null
        analysis.doctorPatronymic = null
        screen?.clearDoctorName()
    }

    /** New files go on top; a file without id or already attached is skipped. */
    fun addFile(file: FileModel) {
        val localFile = LocalFileModel(file)
        if (localFile.id == -1L || analysis.files.contains(localFile)) return
        analysis.files.add(0, localFile)
        screen?.setFiles(analysis.files)
    }

    fun deleteFile(fileId: Long) {
        // The list is redrawn only if some file had the id.
        if (analysis.files.removeAll { it.id == fileId }) screen?.setFiles(analysis.files)
    }

    fun openFile(fileId: Long) {
        val ids = analysis.files.map { it.id }.toLongArray()
        // All attached ids go along with the tapped one, and with no files nothing opens.
        if (ids.isNotEmpty()) screen?.showImages(ids, fileId)
    }

    fun save() {
        // For example, with id 42 this updates analysis 42, and with -1 it creates a new one.
        startSave { if (analysisId == -1L) usecases.saveAnalysis(analysis) else usecases.updateAnalysis(analysisId, analysis) }
    }

    private companion object {
        const val ANALYSIS_OUT_STATE = "ANALYSIS_OUT_STATE"
    }
}
