package insurance

import presentation.BasePresenter
import processing.ActionProcessor
import repository.AppRouter

/**
 * Finds out where the insurance program's screen leads: the patient's latest activated program,
 * or the certificate's connection when the patient has none. Asked once when the screen is first
 * ready, and again on a retry.
 */
class InsuranceProgramDispatcherDelegate<V>(
    private val usecases: AppRouter,
    processor: ActionProcessor,
) : BasePresenter<V, List<Long>>(processor) {

    private val listener: InsuranceProgramListener? get() = view as? InsuranceProgramListener

    private var isDispatched = false

    fun dispatch() {
        isDispatched = true
        listener?.showProgress(true, null)
        subscribeTo(usecases.getActivatedInsuranceProgramIds(), this)
    }

    override fun onPrepare() {
        if (isDispatched) dispatch(key(), this) else dispatch()
    }

    override fun onNext(result: List<Long>) {
        listener?.showProgress(false, null)
        val programId = result.firstOrNull()
        if (programId != null) listener?.onProgramActivated(programId) else listener?.openProgramScreen()
    }

    override fun onRequestError(error: Throwable) {
        listener?.showProgress(false, error)
    }
}
