package app.garnezo.examination2

import errors.ErrorResult
import me.ondoc.data.models.local.LocalFileModel
import me.ondoc.data.models.local.LocalGarneZoRecordModel
import me.ondoc.data.models.local.LocalLinkModel
import viewer.ImageViewerLauncher

/** The examination edit screen as its delegate drives it. */
interface ExaminationView : ImageViewerLauncher {
    fun showExaminationName(examinationName: String?)
    fun showReadableDate(examinationReadableDate: String?)
    /** Opens the date picker on [time], now when null. */
    fun showMadeAt(time: Long?)
    fun showClinicName(clinicName: String?)
    fun clearClinic()
    fun showDoctor(name: String?, surname: String?, patronymic: String?)
    fun clearDoctor()
    fun showMedicalDirectionName(medicalDirectionName: String?)
    fun clearMedicalDirection()
    fun showMkbName(mkbName: String?)
    fun showDiagnosis(diagnosis: String?)
    fun showComplaints(complaints: String?)
    fun showCaseHistory(caseHistory: String?)
    fun showConclusion(conclusion: String?)
    fun showRecommendations(recommendations: String?)
    fun showLinks(links: List<LocalLinkModel>?)
    fun isLinksValid(): Boolean
    fun showFiles(files: List<LocalFileModel>?)
    fun showConnections(connections: List<LocalGarneZoRecordModel>)
    fun notifyConnectionsChanged()
    fun setCanAddTreatmentPlans(canAdd: Boolean)
    fun hideDeleteAction()
    /** [type] names the rule the examination breaks: "date_empty", "invalid_links", else the name. */
    fun showValidationError(type: String)
    fun showError(error: ErrorResult)
    /** A save runs, or ended (with [error] when it failed). */
    fun onExaminationProgress(isInProgress: Boolean, error: Throwable?)
}
