/*
 * Loads a certificate for a clinic and hands the screen's arguments map back to the view once the
 * request finishes. requestCertificate writes the clinic id into arguments, shows progress and
 * subscribes this presenter to the use case. onNext discards the response, and onComplete hides
 * progress and delivers the updated map. The map arrives through setArgs and is carried across
 * recreation by getState and restoreState under a private key.
 */
package app.documents

import app.cysavan.getCertificateId
import app.cysavan.setClinicId
import errorhandling.ActionProcessor
import io.realm.f1_2
import io.realm.u0_2
import me.ondoc.data.models.response.SelroTixCertificateResponseModel
import mvp.ScreenOpened
import mvp.request
import repository.UseCases

class DoctorsCertificatePresenter<View : DoctorsCertificateView>(
    val usecases: UseCases,
    processor: ActionProcessor
) : ScreenOpened<View, SelroTixCertificateResponseModel>(processor), DoctorsCertificateContract<View> {

    private val realm: u0_2 by f1_2.c()

    var arguments: HashMap<String, Any> = HashMap()

    fun requestCertificate(companyId: Long) {
        arguments.setClinicId(companyId)
        view?.showProgress()
        // A missing certificate id is sent as -1.
        addDisposable(request(usecases.getSelroTixCertificate(arguments.getCertificateId() ?: -1, companyId), this))
    }

    override fun destroy() {
        realm.close()
        super.destroy()
    }

    override fun getState(): HashMap<String, Any?> {
        return super.getState().apply {
            put(ARGUMENTS_OUT_STATE, arguments)
        }
    }

    override fun restoreState(state: Map<String, Any?>?) {
        // Keeps the current map when the saved state is null or lacks the key; restored before the
        // base state so later steps see it.
        arguments = state?.get(ARGUMENTS_OUT_STATE) as HashMap<String, Any>? ?: arguments
        super.restoreState(state)
    }
    override fun handleError(error: Throwable) {
        super.handleError(error)
        view?.showLoading(false)
    }

    override fun onNext(result: SelroTixCertificateResponseModel) {
        // do nothing
    }

    override fun onComplete() {
        super.onComplete()
        view?.hideProgress()
        view?.deliverArguments(arguments)
    }

    override fun setArgs(args: HashMap<String, Any>) {
        arguments = args
    }

    companion object {
        private const val ARGUMENTS_OUT_STATE = "ARGUMENTS_OUT_STATE"
    }
}
