/*
 * Registers a user from a state-services code and signs them in. register shows loading and
 * subscribes to the router's registration call, with this delegate as the subscriber. Each result
 * stores the user id and phone; completion opens the main screen, and an error hides the loading
 * before the base handling runs.
 */
package esia

import me.ondoc.data.models.local.LocalResponseUserModel
import presentation.BasePresenter
import processing.ActionProcessor
import repository.AppRouter
import session.UserLoggedIdStore
import storage.KeyValueStorage

/** Registers the user of a state-services account, which then signs them in. */
class PatientRegistrationDelegate<View>(
    private val chest: KeyValueStorage,
    private val usecases: AppRouter,
    private val userLoggedIdStore: UserLoggedIdStore,
    processor: ActionProcessor,
) : BasePresenter<View, LocalResponseUserModel>(processor) {

    /**
     * Null when the attached view is not an EsiaAuthView, so every view call below is skipped for
     * other views.
     */
    private val esiaView: EsiaAuthView? get() = view as? EsiaAuthView

    fun register(code: String) {
        esiaView?.showLoading(true)
        subscribeTo(usecases.registerWithEsia(code), this)
    }

    override fun onNext(result: LocalResponseUserModel) {
        userLoggedIdStore.setUserLoggedId(result.id)
        // The new account's phone is offered at the next sign-in.
        result.phone?.let { chest.putString(auth.flow.PasswordLoginPresenter.KEY_LOGIN, it) }
    }

    override fun onComplete() {
        esiaView?.showLoading(false)
        esiaView?.showMainScreen()
    }

    override fun handleError(error: Throwable) {
        esiaView?.showLoading(false)
        super.handleError(error)
    }
}
