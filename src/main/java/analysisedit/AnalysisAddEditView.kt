package analysisedit

import me.ondoc.data.models.local.LocalFileModel
import viewer.ImageViewerLauncher

/** The analysis edit screen as its delegate drives it. */
interface AnalysisAddEditView : ImageViewerLauncher {
    fun setAnalysisTitle(analysisTitle: String?)

    fun setAnalysisDate(date: Long?)

    /** Opens the date picker on [analysisDate], now when null. */
    fun showDatePickerDialog(analysisDate: Long?)

    fun setReportText(report: String?)

    fun setClinicName(clinicName: String?)

    fun clearClinicName()

    fun setDoctorName(name: String?, surname: String?, patronymic: String?)

    fun clearDoctorName()

    fun setFiles(files: List<LocalFileModel>?)

    fun hideDeleteButton()

    fun openIndicators(analysisId: Long)

    /** A save runs, or ended (with [error] when it failed). */
    fun updateSaveProgress(isInProgress: Boolean, error: Throwable? = null)
}
