/*
 * Bundles a complaint delegate and a logout delegate under one stateful presenter, so the
 * complaint screen sends complaints through one and routes logout to the other.
 */
package app.chat.settings

import app.action.ActionProcessor
import mvp.BaseStatefulPresenter as BasePresenter
import app.chat.delegates.ChatComplainDelegate
import auth.flow.LogoutPresenter
import repository.AppRouter

class ChatComplainDelegates(usecases: AppRouter, processor: ActionProcessor) :
    BasePresenter<Any>() {
    val chatSettingsComplainDelegate: ChatComplainDelegate<Any> =
        ChatComplainDelegate(usecases, processor)
    val logoutDelegate: LogoutPresenter<Any> =
        LogoutPresenter(usecases, processor)

    /**
     * Logout handled by the base presenter is passed on to the logout delegate.
     */
    override fun performLogout(): Unit = logoutDelegate.onPerformLogout()
}
