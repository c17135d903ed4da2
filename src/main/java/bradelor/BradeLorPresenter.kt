/*
 * Groups four delegates, for the allergy note, deletion, file upload and logout, all built from
 * the same usecases and processor and exposed publicly so the fragment calls them directly.
 * Setting the medical data id is spread across the base presenter's delegates.
 */
package bradelor

import auth.flow.LogoutPresenter
import garnezo.MedDataIdSetter
import app.medicalnotes.AllergyNotePresenter
import app.medicalnotes.AllergyNoteView
import app.medicalnotes.MedicalDataPresenter
import app.medicalnotes.MedicalDataView
import mvp.BasePresenter
import processing.ActionProcessor
import repository.AppRouter
import upload.FileUploadDelegate

internal class BradeLorPresenter(
        usecases: AppRouter,
        processor: ActionProcessor) : BasePresenter<Any>(), MedDataIdSetter {

    // should be availible for fragment to send data to these presenters
    val allergyAddEditDelegate = AllergyNotePresenter<AllergyNoteView>(usecases, processor)
    /**
     * Performs the delete and reports through MedicalDataView callbacks such as onMedDataDeleted.
     */
    val deleteAllergyDelegate = MedicalDataPresenter<MedicalDataView>(usecases, processor)
    val fileUploadDelegate = FileUploadDelegate<Any>(usecases, processor)
    val logoutDelegate = LogoutPresenter<Any>(usecases, processor)

    override fun performLogout() = logoutDelegate.onPerformLogout()

    override fun setMedicalDataId(medicalDataId: Long) {
        // Only delegates implementing MedDataIdSetter receive the id. For example, an id of 42
        // reaches each one of them.
        delegates.filterIsInstance<MedDataIdSetter>().forEach { it.setMedicalDataId(medicalDataId) }
    }

}
