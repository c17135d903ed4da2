package rejectaccount

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import presentation.BasePresenter
import processing.ActionProcessor
import repository.AppRouter
import repository.FamilyProfileApi

/** A screen that declines moving a profile to another account; told while it runs and how it ended. */
interface RejectCreateAccountView {
    fun onRejectProgress(showProgress: Boolean, error: Throwable?)
}

/**
 * Declines another account's request to take over a profile of this account: the relation's
 * move request is dropped. [usecases] are the app's use cases; the request goes through the
 * family profiles' use cases.
 */
class RejectCreateAccountDelegate<V>(
    @Suppress("UNUSED_PARAMETER") usecases: AppRouter,
    processor: ActionProcessor,
) : BasePresenter<V, Unit>(processor), KoinComponent {

    fun rejectAccount(relationId: Long) {
        (view as? RejectCreateAccountView)?.onRejectProgress(true, null)
        addDisposable(subscribe(get<FamilyProfileApi>().removeFamilyProfileLocally(relationId), this))
    }

    override fun onNext(result: Unit) {}

    override fun onComplete() {
        (view as? RejectCreateAccountView)?.onRejectProgress(false, null)
    }

    override fun onError(error: Throwable) {
        (view as? RejectCreateAccountView)?.onRejectProgress(false, error)
    }
}
