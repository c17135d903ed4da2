/*
 * Presenter contract for password login that takes the login before use.
 */
package auth.flow

import mvp.Delegate

interface PasswordLoginContract<in View : PasswordLoginView> : Delegate<View> {
    fun setLogin(login: String)
}
