/*
 * Callbacks for a vaccination details screen: field values, the patient's name, intakes and files,
 * a create mode, an empty state, file selection, and progress with an optional error.
 */
package presentation.vaccination

import mvp.ViewState

import java.util.ArrayList

import me.ondoc.data.models.local.LocalFileModel
import me.ondoc.data.models.local.LocalVaccineIntakeModel

interface VaccinationDetailsView : ViewState {
    fun showCreateMode()
    fun showTime(time: Long?)
    fun showClinicName(clinicName: String?)
    fun showName(vaccinationName: String?)
    fun showValue(value: String?)
    fun showReadableDate(vaccinationReadableDate: String?)
    /**
     * Takes the three name parts separately, and each of them may be null.
     */
    fun showPatientName(name: String?, surname: String?, patronymic: String?)
    fun showDate(date: Long?)
    fun hideDeleteButton()
    fun showEmptyState()
    fun showIntakes(intakes: ArrayList<LocalVaccineIntakeModel>?)
    fun showFiles(files: List<LocalFileModel>?)
    fun showFileSelection(ids: LongArray?, selectedId: Long)
    fun showProgress(isInProgress: Boolean, error: Throwable? = null)
}
