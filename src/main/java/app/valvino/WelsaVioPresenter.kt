/*
 * Creates an overlay delegate and a logout delegate from the same router and action processor, and
 * sends logout requests to the logout delegate.
 */
package app.valvino

import actions.ActionProcessor
import auth.flow.LogoutPresenter
import welsavio.WelsaVioOverlayDelegate
import mvp.BasePresenter
import repository.AppRouter

class WelsaVioPresenter(usecases: AppRouter, processor: ActionProcessor) : BasePresenter<Any>() {

    val welsaVioOverlayDelegate =
        WelsaVioOverlayDelegate<Any>(usecases = usecases, processor = processor)

    val logoutDelegate = LogoutPresenter<Any>(usecases = usecases, processor = processor)

    override fun performLogout() {
        logoutDelegate.onPerformLogout()
    }

}
