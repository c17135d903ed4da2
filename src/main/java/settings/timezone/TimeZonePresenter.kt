/*
 * Holds three delegates built from the same router and action processor. One searches time zones,
 * one applies the user's choice, and one logs out; performLogout forwards to the last.
 */
package settings.timezone

import actions.ActionProcessor
import delegates.SearchDelegate
import delegates.UpdateDelegate
import auth.flow.LogoutPresenter
import mvp.BasePresenter
import repository.AppRouter

class TimeZonePresenter
constructor(usecases: AppRouter, processor: ActionProcessor)
    : BasePresenter<Any>() {

    val timeZoneSearchDelegate: SearchDelegate<Any> = SearchDelegate(usecases, processor)

    val timeZoneUpdateByUserDelegate: UpdateDelegate<Any> = UpdateDelegate(usecases, processor)

    val logoutDelegate: LogoutPresenter<Any> = LogoutPresenter(usecases, processor)

    override fun performLogout() {
        logoutDelegate.onPerformLogout()
    }

}
