/*
 * Builds a results delegate from the user id provider, router and action processor, and builds a
 * logout delegate from the same router and processor. performLogout simply hands off to the logout
 * delegate.
 */
package app.valvino

import actions.ActionProcessor
import auth.flow.LogoutPresenter
import welsavio.WelsaVioResultsDelegate
import mvp.BasePresenter
import repository.AppRouter
import user.UserIdProvider

class WelsaVioResultsPresenter(
    userLoggedIdProvider: UserIdProvider,
    usecases: AppRouter,
    processor: ActionProcessor
) : BasePresenter<Any>() {

    val welsaVioResultsDelegate =
        WelsaVioResultsDelegate<Any>(
            userLoggedIdProvider = userLoggedIdProvider,
            usecases = usecases,
            processor = processor
        )

    val logoutDelegate = LogoutPresenter<Any>(
        usecases = usecases,
        processor = processor
    )

    override fun performLogout() {
        logoutDelegate.onPerformLogout()
    }

}
