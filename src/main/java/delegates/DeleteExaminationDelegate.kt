/*
 * Plugs the examination delete request into DeleteRecordDelegate and sends its progress and the
 * deleted id to a DeleteExaminationView. deleteExamination starts it.
 */
package delegates

import app.garnezo.examination2.DeleteExaminationView
import processing.ActionProcessor
import repository.AppRouter

/** Deletes the examination whose id was set. */
class DeleteExaminationDelegate<V>(
    private val usecases: AppRouter,
    processor: ActionProcessor,
) : DeleteRecordDelegate<V>(processor) {

    private val screen: DeleteExaminationView? get() = view as? DeleteExaminationView

    override fun deleteRequest(id: Long) = usecases.deleteExamination(id)

    override fun showProgress(isInProgress: Boolean, error: Throwable?) {
        screen?.onDeleteExaminationProgress(isInProgress, error)
    }

    override fun showDeleted(id: Long) {
        screen?.onMedDataDeleted(id)
    }

    fun deleteExamination() = startDelete()
}
