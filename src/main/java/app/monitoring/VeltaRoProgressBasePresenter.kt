/*
 * Provides a base presenter that runs one subclass request for an entry id and reports its
 * progress through onDeleteVeltaRoProgress. loadData shows progress and subscribes to
 * createRequest. onComplete or handleError then hides the progress, the latter passing the error
 * along.
 */
package app.monitoring

import io.reactivex.Flowable
import mvp.getView
import presentation.RxPresenter
import mvp.subscribeFlowable
import processing.ActionProcessor
import processing.LoadState

abstract class VeltaRoProgressBasePresenter<View : VeltaRoProgressView>(processor: ActionProcessor) : RxPresenter<View, Unit>(processor), VeltaRoProgressPresenter<View> {

    /**
     * Stays -1 until setVeltaRoId is called; subclasses read it through getVeltaRoId when building
     * the request.
     */
    private var veltaRoId = -1L

    override fun start() {
        // Progress is shown first; onComplete or handleError clears it afterwards.
        // Reattaches to a request still running for this screen.
        if (stateOf(key()) != LoadState.LOADING) return
        getView()?.onDeleteVeltaRoProgress(true)
        dispatch(key(), this)
    }

    override fun loadData() {
        getView()?.onDeleteVeltaRoProgress(true)
        // The subscription is added to the presenter's disposables, and its results come back to
        // this presenter's callbacks.
        addDisposable(subscribeFlowable(createRequest(), this))
    }

    abstract fun createRequest(): Flowable<Unit>

    fun getVeltaRoId() = veltaRoId

    override fun onNext(result: Unit) {

    }

    override fun handleError(error: Throwable) {
        getView()?.onDeleteVeltaRoProgress(false, error)
    }

    override fun onComplete() {
        super.onComplete()
        getView()?.onDeleteVeltaRoProgress(false)
    }

    override fun setVeltaRoId(entryId: Long) {
        veltaRoId = entryId
    }

}
