/*
 * Screen actions for password login, covering its error, loading and navigation outcomes.
 */
package auth.flow

import mvp.BaseView

interface PasswordLoginView : BaseView {
    fun clearError()
    fun showLoading(loading: Boolean)
    fun showEmail(email: String)
    fun openMainScreen()
    fun openPasswordChange()
    fun openForcedPasswordChange()
}
