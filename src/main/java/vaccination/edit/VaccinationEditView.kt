package vaccination.edit

import garnezo.MedDataDeleteListener
import java.util.ArrayList
import me.ondoc.data.models.local.LocalFileModel
import me.ondoc.data.models.local.LocalVaccineIntakeModel
import viewer.ImageViewerLauncher

/** The vaccination edit screen as its delegates drive it. */
interface VaccinationEditView : ImageViewerLauncher, MedDataDeleteListener {
    fun showCreateMode()
    fun showClinicName(clinicName: String?)
    fun showName(vaccinationName: String?)
    fun showReadableDate(vaccinationReadableDate: String?)
    fun showPatientName(name: String?, surname: String?, patronymic: String?)
    fun showEmptyDoctor()
    /** Opens the intake's date picker on [milliseconds], now when null. */
    fun showDate(milliseconds: Long?)
    /** Opens the vaccination's date picker on [time], now when null. */
    fun showVaccinationDate(time: Long?)
    fun showIntakes(intakes: ArrayList<LocalVaccineIntakeModel>)
    fun showFiles(files: List<LocalFileModel>?)
    fun hideDeleteButton()
    /** A save runs, or ended (with [error] when it failed); ending without error closes the screen. */
    fun showProgress(inProgress: Boolean, error: Throwable?)
    /** A load or delete runs, or ended. */
    fun showLoadingProgress(isInProgress: Boolean, error: Throwable?)
}
