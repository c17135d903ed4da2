package auth.flow

import mvp.Delegate

/**
 * setLogin hands the entered login to this delegate before its view uses it.
 */
interface LoginContract2<in View : LoginView2> : Delegate<View> {
    fun setLogin(login: String)
}
