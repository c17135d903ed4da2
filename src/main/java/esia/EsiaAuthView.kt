package esia

import mvp.BaseView

/** The state-services sign-in screen. */
interface EsiaAuthView : BaseView {
    fun showLoading(isLoading: Boolean)

    /** Opens the state-services sign-in page. */
    fun openUrl(url: String)

    fun showMainScreen()

    /** The state-services account's phone already has an account here, not linked to it. */
    fun showAccountExists(login: String)

    /** Nobody has an account for the state-services account yet: it is registered with [code]. */
    fun showRegistrationRequired(code: String)
}
