package auth.flow

import mvp.PresenterView

/** A presenter that takes a code the user typed. */
interface LoginContract<in View> : PresenterView<View> {
    fun submitCode(code: String)
}

/** The code-taking presenter, imported here under this name. */
typealias CodeConfirmContract<View> = LoginContract<View>
