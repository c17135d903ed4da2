package app.clinics.add

import presentation.BasePresenter
import processing.ActionProcessor
import repository.AppRouter
import repository.addClinic

/** The add-clinic screen as [AddClinicDelegate] sees it. */
interface AddClinicView {
    /** The server stored the clinic: its id and name, and its address. */
    fun onClinicAdded(clinic: Pair<Long, String>, address: String)

    /** The request is on its way, or ended, with [error] when it failed. */
    fun setLoading(isInProgress: Boolean, error: Throwable?)
}

/**
 * Sends the patient's own clinic to the server; the view shows the request's progress and gets
 * the stored clinic, or the failure.
 */
class AddClinicDelegate<V>(
    private val usecases: AppRouter,
    processor: ActionProcessor,
) : BasePresenter<V, Triple<Long, String, String>>(processor) {

    private val addView: AddClinicView? get() = view as? AddClinicView

    fun addClinic(name: String, address: String, phone: String?) {
        addView?.setLoading(true, null)
        addDisposable(subscribe(usecases.addClinic(name, null, address, phone), this))
    }

    override fun onPrepare() {
        dispatch(key(), this)
    }

    override fun onNext(result: Triple<Long, String, String>) {
        addView?.setLoading(false, null)
        addView?.onClinicAdded(result.first to result.second, result.third)
    }

    override fun onError(error: Throwable) {
        addView?.setLoading(false, error)
    }
}

/** The add-clinic screen's presenter: its delegates share the router and processor. */
class AddClinicPresenter(usecases: AppRouter, processor: ActionProcessor) : mvp.BaseStatefulPresenter<Any>() {
    val addClinicDelegate = AddClinicDelegate<Any>(usecases, processor)
}
