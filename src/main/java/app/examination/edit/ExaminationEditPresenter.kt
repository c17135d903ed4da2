package app.examination.edit

import auth.flow.LogoutPresenter
import delegates.DeleteExaminationDelegate
import delegates.ExaminationAddEditDelegate
import fileupload.FileUploadDelegate
import garnezo.MedDataIdSetter
import presenters.BasePresenter
import processing.ActionProcessor
import repository.AppRouter

/** Groups the delegates for editing an examination: saving, deleting, file upload and logout. */
class ExaminationEditPresenter(
    usecases: AppRouter,
    processor: ActionProcessor
) : BasePresenter<Any?>(), MedDataIdSetter {

    val examinationAddEditDelegate = ExaminationAddEditDelegate<Any?>(usecases, processor)

    val deleteExaminationDelegate = DeleteExaminationDelegate<Any?>(usecases, processor)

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
