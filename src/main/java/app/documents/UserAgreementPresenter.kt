/*
 * Fetches the user agreement for the program id stored in arguments and renders its HTML on the
 * view. The request is made only when viewIsReady reports a first start. retry shows progress and
 * resubscribes this presenter under the same request key. arguments comes from setArgs or from
 * saved state.
 */
package app.documents

import app.cysavan.getProgramId
import errorhandling.ActionProcessor
import io.realm.f1_2
import io.realm.u0_2
import me.ondoc.data.models.response.UserAgreementResponseModel
import mvp.ScreenOpened
import mvp.request
import repository.UseCases

class UserAgreementPresenter<View : UserAgreementView>(
    val usecases: UseCases,
    processor: ActionProcessor
) : ScreenOpened<View, UserAgreementResponseModel>(processor),
    UserAgreementContract<View> {
    private val realm: u0_2 by f1_2.c()

    var arguments: HashMap<String, Any> = HashMap()
    fun fetchAgreement() {
        // A missing program id is sent as -1.
        addDisposable(request(usecases.getUserAgreement(arguments.getProgramId() ?: -1), this))
    }
    override fun retry() {
        view?.showProgress()
        resubscribe(requestKey(), this)
    }
    override fun onNext(result: UserAgreementResponseModel) {
        view?.showAgreement(result.html)
    }

    override fun destroy() {
        realm.close()
        super.destroy()
    }

    override fun viewIsReady(isFirstStart: Boolean) {
        super.viewIsReady(isFirstStart)
        if (isFirstStart) {
            fetchAgreement()
        }
    }

    override fun getState(): HashMap<String, Any?> {
        return super.getState().apply {
            put(ARGUMENTS_OUT_STATE, arguments)
        }
    }

    override fun restoreState(state: Map<String, Any?>?) {
        // Replaced only when the saved state holds the key; otherwise the current map is kept.
        arguments = state?.get(ARGUMENTS_OUT_STATE) as HashMap<String, Any>? ?: arguments
        super.restoreState(state)
    }

    override fun setArgs(args: HashMap<String, Any>) {
        arguments = args
    }

    companion object {
        private const val ARGUMENTS_OUT_STATE = "ARGUMENTS_OUT_STATE"
    }
}
