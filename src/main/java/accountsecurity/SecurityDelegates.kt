package accountsecurity

import di.ComponentsHolder
import presentation.BasePresenter
import processing.ActionProcessor
import repository.AppRouter
import security.AutoDeleteStatus

/**
 * Ends the account's sessions on every other device; the screen is told while it runs and how it
 * ended. [usecases] are the app's use cases; the sessions are ended through the patient endpoints.
 */
class EndSessionsDelegate<V>(
    @Suppress("UNUSED_PARAMETER") usecases: AppRouter,
    processor: ActionProcessor,
) : BasePresenter<V, Unit>(processor) {

    fun endSessions() {
        (view as? EndSessionsView)?.onProcessingChanged(true, null)
        addDisposable(subscribe(ComponentsHolder.patientEndpoints.endOtherSessions().toFlowable(), this))
    }

    override fun onNext(result: Unit) {}

    override fun onComplete() {
        (view as? EndSessionsView)?.onProcessingChanged(false, null)
    }

    override fun onError(error: Throwable) {
        (view as? EndSessionsView)?.onProcessingChanged(false, error)
    }
}

/** Turns two-factor sign-in on or off; the screen is told while it runs and how it ended. */
class TwoFactorAuthDelegate<V>(
    @Suppress("UNUSED_PARAMETER") usecases: AppRouter,
    processor: ActionProcessor,
) : BasePresenter<V, Unit>(processor) {

    fun onTwoFactorAuthStateChanged(isEnabled: Boolean) {
        (view as? TwoFactorView)?.onRequestStarted()
        addDisposable(subscribe(ComponentsHolder.patientEndpoints.setTwoFactorAuth(isEnabled).toFlowable(), this))
    }

    override fun onNext(result: Unit) {}

    override fun onComplete() {
        (view as? TwoFactorView)?.onRequestFinished()
    }

    override fun onError(error: Throwable) {
        (view as? TwoFactorView)?.onRequestError(error)
    }
}

/** Sets after how long without use the account is deleted. */
class AutoDeletionDelegate<V>(
    @Suppress("UNUSED_PARAMETER") usecases: AppRouter,
    processor: ActionProcessor,
) : BasePresenter<V, Unit>(processor) {

    fun onStatusSelected(status: AutoDeleteStatus) {
        (view as? EndSessionsView)?.onProcessingChanged(true, null)
        addDisposable(subscribe(ComponentsHolder.patientEndpoints.setAutoDeletion(status).toFlowable(), this))
    }

    override fun onNext(result: Unit) {}

    override fun onComplete() {
        (view as? EndSessionsView)?.onProcessingChanged(false, null)
    }

    override fun onError(error: Throwable) {
        (view as? EndSessionsView)?.onProcessingChanged(false, error)
    }
}
