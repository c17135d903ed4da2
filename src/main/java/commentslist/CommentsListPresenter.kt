/*
 * Loads pages through AppRouter.loadComments. After each answer, it reads every stored comment of
 * the record back from Realm and shows them.
 */
package commentslist

import io.reactivex.Flowable
import io.realm.Realm
import me.ondoc.data.models.MedRecordType
import me.ondoc.data.wrappers.CommentModelWrapper
import presentation.BaseListPresenter
import presentation.ItemsView
import processing.ActionProcessor
import repository.AppRouter

/** Loads the comments on the record [medicalDataId] of kind [type] page by page; the kept ones are shown, newest first. */
class CommentsListPresenter(
    private val usecases: AppRouter,
    processor: ActionProcessor,
    private val type: MedRecordType,
    private val medicalDataId: Long,
) : BaseListPresenter<ItemsView<CommentModelWrapper>>(processor) {

    override fun loadRecords(withOffset: Boolean): Flowable<Int> = usecases.loadComments(type, medicalDataId, withOffset)

    /**
     * copyFromRealm detaches the rows, so they stay readable after use closes the Realm.
     */
    override fun buildViewModels(): List<CommentModelWrapper> = Realm.getDefaultInstance().use { realm ->
        realm.copyFromRealm(CommentModelWrapper.findAllByParent(realm, medicalDataId, type))
    }

    override fun onNext(result: Any) {
        // The answer is taken as a number, the loaded count, and then the rebuilt list is shown.
        onDataLoaded((result as Number).toInt())
        view?.showItems(buildViewModels())
    }
}
