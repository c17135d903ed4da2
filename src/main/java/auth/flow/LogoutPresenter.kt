package auth.flow

import errors.ErrorMessageResolver
import presentation.BasePresenter
import processing.ActionProcessor
import repository.AppRouter

/**
 * Ends the session for any screen. The bound view hears about it when it is a [LogoutView]; the
 * outcome of a logout that finished while the view was detached reaches it once it is ready again.
 */
class LogoutPresenter<V>(
    private val usecases: AppRouter,
    processor: ActionProcessor,
) : BasePresenter<V, Unit>(processor) {

    private val logoutView: LogoutView? get() = view as? LogoutView

    fun onPerformLogout() {
        logoutView?.showLogoutProgress()
        addDisposable(subscribe(usecases.logout(), this))
    }

    override fun onPrepare() {
        dispatch(key(), this)
    }

    override fun onNext(result: Unit) {}

    override fun onComplete() {
        super.onComplete()
        logoutView?.showLogoutDone()
    }

    override fun onError(error: Throwable) {
        logoutView?.showErrorMessage(ErrorMessageResolver.fromThrowable(error))
    }
}
