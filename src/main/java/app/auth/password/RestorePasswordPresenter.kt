/*
 * Holds one password reset delegate whose use cases and processor come from ComponentsHolder, so
 * the presenter takes no constructor arguments.
 */
package app.auth.password

import auth.flow.PasswordView
import auth.flow.ResetPasswordPresenter
import mvp.BaseStatefulPresenter
import components.ComponentsHolder

class RestorePasswordPresenter : BaseStatefulPresenter<PasswordView>() {

    val delegate = ResetPasswordPresenter<PasswordView>(
        ComponentsHolder.usecases(),
        ComponentsHolder.processor(),
    )
}
