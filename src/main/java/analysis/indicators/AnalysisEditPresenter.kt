/*
 * Presenter for the analysis edit screen: it builds the add/edit, delete, file upload and logout
 * delegates from the same router and processor. It routes logout to the logout delegate and passes
 * a medical data id to each inherited delegate that implements MedDataIdSetter.
 */
package analysis.indicators

import delegates.AnalysisAddEditDelegate
import delegates.DeleteAnalysisDelegate
import repository.AppRouter
import fileupload.FileUploadDelegate
import auth.flow.LogoutPresenter
import garnezo.MedDataIdSetter
import presenters.BasePresenter
import processing.ActionProcessor

class AnalysisEditPresenter(
    usecases: AppRouter,
    processor: ActionProcessor
) : BasePresenter<Any?>(), MedDataIdSetter {

    val analysisAddEditDelegate = AnalysisAddEditDelegate<Any?>(usecases, processor)

    val deleteAnalysisDelegate = DeleteAnalysisDelegate<Any?>(usecases, processor)

    val fileUploadDelegate = FileUploadDelegate<Any?>(usecases, processor)

    val logoutDelegate = LogoutPresenter<Any?>(usecases, processor)

    override fun performLogout() {
        logoutDelegate.onPerformLogout()
    }

    override fun setMedicalDataId(medicalDataId: Long) {
        delegates.filterIsInstance<MedDataIdSetter>().forEach { it.setMedicalDataId(medicalDataId) }
    }

}
