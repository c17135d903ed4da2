/*
 * Screen callbacks for password validation results and a successful change.
 */
package auth.flow

import mvp.BaseView

interface NewPasswordView : BaseView {
    fun showPasswordTooShort()
    fun showPasswordMismatch()
    fun showPasswordChanged()
}
