package garnezo

import presentation.BasePresenter
import processing.ActionProcessor
import repository.AppRouter

/** Opens a record's digital signature: its file, in the record's file viewer. */
class DigitalSignatureDelegate<V>(
    private val usecases: AppRouter,
    processor: ActionProcessor,
) : BasePresenter<V, Unit>(processor) {

    override fun onNext(result: Unit) = Unit

    fun openDigitalSignature(digitalSignatureId: Long) {
        (view as? FileSelectionView)?.onFilesSelected(digitalSignatureId, longArrayOf(digitalSignatureId))
    }
}
