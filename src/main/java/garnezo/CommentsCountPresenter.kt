/*
 * Loads the comment count for one medical record and reports progress, the count and errors to its
 * view. Setting the data id triggers a fetch, but a fetch starts only once both the id and a known
 * record type are set, so the type has to be set first. Each fetch cancels the earlier request and
 * runs the suspending use case blocking inside a Flowable. The count arrives through onNext, and
 * completion or error turns progress off.
 */
package garnezo

import fr0.ActionProcessor
import hr0.RequestPresenter
import hr0.observeVisibility
import io.reactivex.Flowable
import kotlinx.coroutines.runBlocking
import me.ondoc.data.models.MedRecordType
import selvivik.comments.FetchCommentsUseCase

class CommentsCountPresenter<View : CommentsCountView>(
    private val fetchCommentsUseCase: FetchCommentsUseCase,
    processor: ActionProcessor
) : RequestPresenter<View, Int>(processor), CommentsCountReceiver<View> {

    /**
     * -1 means unset, as hasRequiredData checks.
     */
    private var medicalDataId: Long = -1
    private var medRecordType: MedRecordType = MedRecordType.UNKNOWN

    override fun setMedicalDataId(medicalDataId: Long) {
        this.medicalDataId = medicalDataId
        requestCommentsCount()
    }

    override fun getTag(): String = super<CommentsCountReceiver>.getTag()

    override fun restoreRequest() {
        view?.onCommentsCountProgress(true)
        resumeRequest(requestId(), this)
    }

    override fun onNext(result: Int) = onCommentsCountReceived(result)

    override fun onComplete() {
        super.onComplete()

        view?.onCommentsCountProgress(false)
    }

    override fun onRequestError(error: Throwable) {
        view?.onCommentsCountProgress(false, error)
    }

    fun setMedRecordType(type: MedRecordType) {
        medRecordType = type
    }

    fun requestCommentsCount() {
        if (hasRequiredData()) {
            cancelRequest(requestId())
            view?.onCommentsCountProgress(true)

            // runBlocking blocks whichever thread subscribes; getOrThrow turns a failed result
            // into an error that reaches onRequestError.
            val commentsFlowable = Flowable.fromCallable {
                runBlocking { fetchCommentsUseCase(medRecordType, medicalDataId) }.getOrThrow()
            }

            subscribe(observeVisibility(commentsFlowable, this), this)
        }
    }

    fun showCommentsIfReady() {
        if (hasRequiredData()) {
            view?.showCommentsCount(medRecordType, medicalDataId)
        }
    }

    fun hasRequiredData(): Boolean {
        return medicalDataId != -1L && medRecordType != MedRecordType.UNKNOWN
    }

    fun onCommentsCountReceived(result: Int) {
        view?.setCommentsCount(result)
    }
}
