/*
 * Creates a certificate for the program id held in arguments and writes the returned id back into
 * that map. loadProcessing turns the processing indicator on and subscribes this presenter. onNext
 * converts the result to a Long and stores it with setCertificateId. onComplete turns the
 * indicator off and delivers the map to the view, and errors also switch it off.
 */
package app.documents

import app.cysavan.getProgramId
import app.cysavan.setCertificateId
import errorhandling.ActionProcessor
import io.realm.f1_2
import io.realm.u0_2
import mvp.ScreenOpened
import mvp.request
import repository.UseCases

class ProcessingPresenter<View : ProcessingView>(
    val usecases: UseCases,
    processor: ActionProcessor
) : ScreenOpened<View, Any>(processor), ProcessingContract<View> {

    private val realm: u0_2 by f1_2.c()

    var arguments: HashMap<String, Any> = HashMap()

    fun loadProcessing() {
        view?.showProcessing(true)
        // A missing program id is sent as -1.
        addDisposable(request(usecases.createCertificate(arguments.getProgramId() ?: -1), this))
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
        arguments = state?.get(ARGUMENTS_OUT_STATE) as HashMap<String, Any>? ?: arguments
        super.restoreState(state)
    }

    override fun handleError(error: Throwable) {
        super.handleError(error)
        view?.showProcessing(false)
    }

    fun storeResult(result: Long) {
        arguments.setCertificateId(result)
    }

    override fun onNext(result: Any) {
        // Any Number works, for example an Int 42 becomes 42L; a non-numeric result makes the cast
        // throw.
        storeResult((result as Number).toLong())
    }

    override fun onComplete() {
        super.onComplete()
        view?.showProcessing(false)
        view?.deliverArguments(arguments)
    }

    override fun setArgs(args: HashMap<String, Any>) {
        arguments = args
    }

    companion object {
        private const val ARGUMENTS_OUT_STATE = "ARGUMENTS_OUT_STATE"
    }
}
