/*
 * Runs the captcha request from FamilyProfileApi and tells the view when it completes. onPrepare
 * dispatches this presenter under its key. start then subscribes, and onComplete forwards success
 * to onCaptchaSolved.
 */
package app.navigation

import presentation.BasePresenter
import processing.ActionProcessor
import processing.LoadState
import repository.FamilyProfileApi

class UseCasePresenter<View : CaptchaView> internal constructor(
    private val usecases: FamilyProfileApi,
    processor: ActionProcessor
) : BasePresenter<View, Unit>(processor), TaggedContract<View> {

    override fun onNext(result: Unit) = Unit

    override fun onError(error: Throwable) {
        super.onError(error)
    }

    override fun onComplete() {
        super.onComplete()
        view?.onCaptchaSolved()
    }

    override fun onPrepare() {
        dispatch(key(), this)
    }

    override fun start() {
        super.start()
        loadItems()
    }

    private fun loadItems() {
        // Any state other than IDLE skips the request, so repeated start calls do not subscribe
        // again.
        if (stateOf(key()) != LoadState.IDLE) {
            return
        }

        // Only completion matters here, the loaded list itself is dropped
        val items = usecases.captcha
            .map { }
        addDisposable(subscribe(items, this))
    }
}
