/*
 * Plugs the analysis delete request into DeleteRecordDelegate and routes its progress and its
 * deleted id to a DeleteAnalysisView. delete starts it.
 */
package delegates

import analysisedit.DeleteAnalysisView
import processing.ActionProcessor
import repository.AppRouter

/** Deletes the analysis whose id was set. */
class DeleteAnalysisDelegate<V>(
    private val usecases: AppRouter,
    processor: ActionProcessor,
) : DeleteRecordDelegate<V>(processor) {

    private val screen: DeleteAnalysisView? get() = view as? DeleteAnalysisView

    override fun deleteRequest(id: Long) = usecases.deleteAnalysis(id)

    override fun showProgress(isInProgress: Boolean, error: Throwable?) {
        screen?.updateProgress(isInProgress, error)
    }

    override fun showDeleted(id: Long) {
        screen?.onMedicalDataDeleted(id)
    }

    fun delete() = startDelete()
}
