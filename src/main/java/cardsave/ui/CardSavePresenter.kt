/*
 * Builds two delegates from the same router and action processor. The fragment calls
 * cardSaveDelegate directly for card saving, and a logout request is passed on to the logout
 * delegate.
 */
package cardsave.ui

import app.actions.ActionProcessor
import mvp.BaseStatefulPresenter as BasePresenter
import auth.flow.LogoutPresenter
import cardsave.delegate.CardSaveDelegate
import repository.AppRouter

class CardSavePresenter(
    usecases: AppRouter,
    processor: ActionProcessor
) : BasePresenter<Any>() {

    val cardSaveDelegate = CardSaveDelegate<Any>(usecases.endpoints, processor)
    val logoutDelegate = LogoutPresenter<Any>(usecases, processor)

    override fun performLogout() {
        logoutDelegate.onPerformLogout()
    }

}
