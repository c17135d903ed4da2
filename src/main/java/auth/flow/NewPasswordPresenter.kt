/*
 * Checks a new password locally, then changes it for the current user through AppRouter and
 * reloads data with loadAll. The view gets feedback for a too-short password, a mismatch, or
 * success once the chain completes.
 */
package auth.flow

import actions.ActionProcessor
import di.ComponentsHolder
import io.realm.f1_2
import me.ondoc.data.models.RxEmpty
import presentation.BasePresenter
import repository.AppRouter
import session.UserIdProvider

class NewPasswordPresenter<View : NewPasswordView>(
        private val userIdProvider: UserIdProvider,
        private val usecases: AppRouter,
        actionProcessor: ActionProcessor
) : BasePresenter<View, RxEmpty>(actionProcessor), NewPasswordContract<View> {

    private val patientEndpoints = ComponentsHolder.patientEndpoints
    private val realmLazy = f1_2.c()

    /**
     * The checks run in order. "abc" against "abd" reports only too short, because the length
     * check comes first and returns.
     */
    fun changePassword(newPassword: String, newPasswordConfirm: String) {
        if (newPassword.length < 8) {
            view?.showPasswordTooShort()
            return
        }

        if (newPassword != newPasswordConfirm) {
            view?.showPasswordMismatch()
            return
        }

        view?.showProgress()

        // loadAll runs after each changePassword emission. The result becomes RxEmpty because only
        // completion matters here.
        val source = usecases.changePassword(userIdProvider.currentUserId(), newPassword)
                .flatMap { usecases.loadAll() }
                .map { RxEmpty() }
        addDisposable(subscribe(source, this))
    }

    override fun onNext(result: RxEmpty) {
        // pass
    }

    override fun onComplete() {
        super.onComplete()
        view?.showPasswordChanged()
    }
}
