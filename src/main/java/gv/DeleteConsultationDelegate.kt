/*
 * Plugs the consultation into the base delete flow: deleteRequest calls
 * usecases.deleteConsultation, and the base class's progress and deletion reports go to a view
 * implementing ConsultationViewCallbacks. delete() starts the flow.
 */
package gv

import delegates.DeleteRecordDelegate
import processing.ActionProcessor
import repository.AppRouter

/** Deletes the consultation whose id was set. */
class DeleteConsultationDelegate<V>(
    private val usecases: AppRouter,
    processor: ActionProcessor,
) : DeleteRecordDelegate<V>(processor) {

    private val screen: ConsultationViewCallbacks? get() = view as? ConsultationViewCallbacks

    override fun deleteRequest(id: Long) = usecases.deleteConsultation(id)

    override fun showProgress(isInProgress: Boolean, error: Throwable?) {
        screen?.onCreateProgress(isInProgress, error)
    }

    override fun showDeleted(id: Long) {
        screen?.onRecordDeleted(id)
    }

    fun delete() = startDelete()
}
