package freeze

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import presentation.BasePresenter
import processing.ActionProcessor
import repository.AppRouter
import repository.FamilyProfileApi
import session.UserLoggedIdStore

/** A screen that deletes the account's profiles; told while a deletion runs and how it ended. */
interface FreezeProfileView {
    fun onCreateAccountProgress(showProgress: Boolean, error: Throwable?)
}

/** A screen that restores deleted profiles; told the restored profile's id. */
interface UnfreezeProfileView {
    fun onUnfreezeResult(result: Long)
}

/**
 * Deletes one of the account's profiles (it may be restored). [userLoggedIdStore] names the user
 * the app acts for; [usecases] are the app's use cases; the profile goes through the family
 * profiles' use cases.
 */
class FrozenProfileDelegate<V>(
    @Suppress("UNUSED_PARAMETER") userLoggedIdStore: UserLoggedIdStore,
    @Suppress("UNUSED_PARAMETER") usecases: AppRouter,
    processor: ActionProcessor,
) : BasePresenter<V, Long>(processor), KoinComponent {

    fun freezeProfile(profileId: Long) {
        (view as? FreezeProfileView)?.onCreateAccountProgress(true, null)
        addDisposable(subscribe(get<FamilyProfileApi>().freezeProfile(profileId), this))
    }

    override fun onNext(result: Long) {}

    override fun onComplete() {
        (view as? FreezeProfileView)?.onCreateAccountProgress(false, null)
    }

    override fun onError(error: Throwable) {
        (view as? FreezeProfileView)?.onCreateAccountProgress(false, error)
    }
}

/** Restores a deleted profile of the account. */
class UnfrozenProfileDelegate<V>(
    @Suppress("UNUSED_PARAMETER") usecases: AppRouter,
    processor: ActionProcessor,
) : BasePresenter<V, Unit>(processor), KoinComponent {

    private var profileId = -1L

    fun unfreezeProfile(profileId: Long) {
        this.profileId = profileId
        addDisposable(subscribe(get<FamilyProfileApi>().unfreezeProfile(profileId), this))
    }

    override fun onNext(result: Unit) {}

    override fun onComplete() {
        (view as? UnfreezeProfileView)?.onUnfreezeResult(profileId)
    }
}
