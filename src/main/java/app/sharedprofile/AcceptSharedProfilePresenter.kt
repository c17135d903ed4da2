/*
 * Handles accepting a shared family profile. onUserModel must supply the profile before
 * acceptProfile sends the relation confirmation. Progress shows when a request starts and hides on
 * completion, or on error with the error passed along.
 */
package app.sharedprofile

import actions.ActionProcessor
import me.ondoc.data.models.FamilyUserModel
import mvp.BaseRxPresenter
import mvp.subscribeUseCase
import repository.FamilyProfileApi
import kotlin.properties.Delegates

class AcceptSharedProfilePresenter<View : AcceptSharedProfileMvpView>(
    private val usecases: FamilyProfileApi,
    processor: ActionProcessor
) : BaseRxPresenter<View, Unit>(processor), AcceptSharedProfileView<View> {

    /**
     * Reading userModel before onUserModel has set it throws IllegalStateException.
     */
    private val userModelDelegate = Delegates.notNull<FamilyUserModel>()
    private var userModel by userModelDelegate

    override fun onError(error: Throwable) {
        view?.onAcceptSharedProfileProgress(false, error)
    }

    override fun loadData() {
        view?.onAcceptSharedProfileProgress(true)
        execute(createLoadUseCase(), this)
    }

    fun acceptProfile() {
        view?.onAcceptSharedProfileProgress(true)
        addSubscription(subscribeUseCase(useCase = usecases.confirmFamilyRelation(userModel.relationId), listener = this))
    }

    override fun onNext(result: Unit) {

    }

    override fun onUserModel(model: FamilyUserModel) {
        userModel = model
    }

    override fun onComplete() {
        super.onComplete()
        view?.onAcceptSharedProfileProgress(false)
    }
}
