/*
 * Presenter for the indicator edit screen; it holds the indicator delegate and a logout delegate,
 * sends logout requests to the logout delegate and passes a medical data id on to delegates that
 * accept one.
 */
package analysis.indicators

import delegates.AnalysisAddEditIndicatorsDelegate
import repository.AppRouter
import auth.flow.LogoutPresenter
import garnezo.MedDataIdSetter
import presenters.BasePresenter
import processing.ActionProcessor

class AnalysisAddEditIndicatorsPresenter(
    usecases: AppRouter,
    processor: ActionProcessor
) : BasePresenter<Any?>(), MedDataIdSetter {

    val analysisAddEditIndicatorsDelegate = AnalysisAddEditIndicatorsDelegate<Any?>()

    val logoutDelegate = LogoutPresenter<Any?>(usecases, processor)

    override fun performLogout() {
        logoutDelegate.onPerformLogout()
    }

    /**
     * Only entries of the inherited delegates collection that implement MedDataIdSetter receive
     * the id; all others are skipped.
     */
    override fun setMedicalDataId(medicalDataId: Long) {
        delegates.filterIsInstance<MedDataIdSetter>().forEach { it.setMedicalDataId(medicalDataId) }
    }

}
