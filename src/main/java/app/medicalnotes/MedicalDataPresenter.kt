/*
 * Runs the getMedicalData request for the id set through setMedicalDataId, and shows delete
 * progress while it runs. When it completes, the view hides progress and is told that this id was
 * deleted. On error, the view hides progress and receives the error.
 */
package app.medicalnotes

import repository.AppRouter
import kotlin.Unit
import presentation.BasePresenter
import mvp.Subscriptions
import processing.ActionProcessor

class MedicalDataPresenter<V : MedicalDataView>(
        val usecases: AppRouter,
        processor: ActionProcessor
) : BasePresenter<V, Unit>(processor), MedicalDataContract<V>{

    /**
     * Stays -1 until set; loadData sends whatever value is current.
     */
    private var medicalDataId: Long = -1

    override fun setMedicalDataId(medicalDataId: Long) {
        this.medicalDataId = medicalDataId
    }

    override fun onError(error: Throwable) =
            view?.onMedDataDeleteProgress(false, error) ?: Unit

    override fun execute() {
        view?.onMedDataDeleteProgress(true)
        subscribe(createObservable(), this)
    }

    fun loadData() {
        view?.onMedDataDeleteProgress(true)
        addSubscription(Subscriptions.bind(this, usecases.getMedicalData(medicalDataId), this))
    }

    override fun onNext(result : Unit) {}

    override fun onComplete() {
        super.onComplete()
        view?.onMedDataDeleteProgress(false)
        view?.onMedDataDeleted(medicalDataId)
    }

}
