package vaccination.edit

import auth.flow.LogoutPresenter
import delegates.DeleteVaccinationDelegate
import delegates.VaccinationAddEditDelegate
import fileupload.FileUploadDelegate
import garnezo.MedDataIdSetter
import presenters.BasePresenter
import processing.ActionProcessor
import repository.AppRouter

/** Groups the delegates for editing a vaccination: saving, deleting, file upload and logout. */
class VaccinationEditPresenter(
    usecases: AppRouter,
    processor: ActionProcessor
) : BasePresenter<Any?>(), MedDataIdSetter {

    val vaccinationAddEditDelegate = VaccinationAddEditDelegate<Any?>(usecases, processor)

    val deleteVaccinationDelegate = DeleteVaccinationDelegate<Any?>(usecases, processor)

    val fileUploadDelegate = FileUploadDelegate<Any?>(usecases, processor)

    val logoutDelegate = LogoutPresenter<Any?>(usecases, processor)

    override fun performLogout() {
        logoutDelegate.onPerformLogout()
    }

    /** The id reaches the delegates that take it (save and delete). */
    override fun setMedicalDataId(medicalDataId: Long) {
        delegates.filterIsInstance<MedDataIdSetter>().forEach { it.setMedicalDataId(medicalDataId) }
    }
}
