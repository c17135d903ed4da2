/*
 * Owns the two delegates the sender screen uses, one for the sender list and one for logout, and
 * hands logout requests to the logout delegate.
 */
package ui.notifications.senders

import auth.flow.LogoutPresenter
import mvp.BasePresenter
import processing.ActionProcessor
import repository.AppRouter

class SenderListPresenter(
        usecases: AppRouter,
        processor: ActionProcessor
) : BasePresenter<SenderListView>() {
    val senderListDelegate: SenderListDelegate<SenderListView> = SenderListDelegate(processor)
    val logoutDelegate: LogoutPresenter<SenderListView> = LogoutPresenter(usecases, processor)

    override fun performLogout() {
        logoutDelegate.onPerformLogout()
    }
}
