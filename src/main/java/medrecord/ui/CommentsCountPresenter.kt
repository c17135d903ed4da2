/*
 * Presenter that owns a comments-count delegate built from the fetch use case and action
 * processor, and passes a medical data id on to its delegates.
 */
package medrecord.ui

import me.ondoc.platform.ui.widgets.CaptchaView
import garnezo.CommentsCountReceiverDelegate
import garnezo.MedDataIdSetter
import selvivik.comments.FetchCommentsUseCase
import presenter.BasePresenter
import processing.ActionProcessor

class CommentsCountPresenter(
    processor: ActionProcessor,
    fetchCommentsUseCase: FetchCommentsUseCase,
) : BasePresenter<CaptchaView>(), MedDataIdSetter {

    val commentsCountReceiverDelegate: CommentsCountReceiverDelegate<CaptchaView> =
        CommentsCountReceiverDelegate(fetchCommentsUseCase, processor)

    override fun performLogout() {}

    override fun setMedicalDataId(medicalDataId: Long) {
        // Only delegates that implement MedDataIdSetter receive the id; any others are skipped.
        delegates.filterIsInstance<MedDataIdSetter>().forEach { it.setMedicalDataId(medicalDataId) }
    }
}
