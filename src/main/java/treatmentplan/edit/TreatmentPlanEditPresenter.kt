/*
 * Owns the edit screen's four delegates, all built on the same AppRouter and ActionProcessor, and
 * forwards logout and the plan id to them.
 */
package treatmentplan.edit

import auth.flow.LogoutPresenter
import fileupload.FileUploadDelegate
import garnezo.MedDataIdSetter
import presenters.BasePresenter
import processing.ActionProcessor
import repository.AppRouter

/** Groups the delegates of the treatment plan's edit screen: filling in and saving, deleting, file upload, logout. */
class TreatmentPlanEditPresenter(
    usecases: AppRouter,
    processor: ActionProcessor,
) : BasePresenter<Any?>(), MedDataIdSetter {

    val treatmentPlanAddEditDelegate = TreatmentPlanAddEditDelegate<Any?>(usecases, processor)

    val deleteTreatmentPlanDelegate = DeleteTreatmentPlanDelegate<Any?>(usecases, processor)

    val fileUploadDelegate = FileUploadDelegate<Any?>(usecases, processor)

    val logoutDelegate = LogoutPresenter<Any?>(usecases, processor)

    override fun performLogout() {
        logoutDelegate.onPerformLogout()
    }

    override fun setMedicalDataId(medicalDataId: Long) {
        // Each entry of delegates that is a MedDataIdSetter gets the id; of the delegates created
        // here, the add/edit and delete ones implement it.
        delegates.filterIsInstance<MedDataIdSetter>().forEach { it.setMedicalDataId(medicalDataId) }
    }
}
