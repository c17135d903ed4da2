package auth.flow

import mvp.BaseView

/** A code-entry screen: it names where the code went. */
interface LoginView : BaseView {
    fun showLoginPrompt(login: String, isEmail: Boolean)
}
