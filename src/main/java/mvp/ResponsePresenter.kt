package mvp

import presentation.BasePresenter
import processing.ActionProcessor

/** A presenter whose request answers once; it saves what subclasses put in its state. */
abstract class ResponsePresenter<V, R>(processor: ActionProcessor) : BasePresenter<V, R>(processor) {
    override fun getState(): HashMap<String, Any?> = HashMap()
}
