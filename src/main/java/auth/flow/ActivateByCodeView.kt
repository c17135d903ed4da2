package auth.flow

/** The activation-code screen: after the code, the main screen or the terms to accept. */
interface ActivateByCodeView : LoginView {
    fun hideProgress()
    fun showMainScreen()
    fun showTermsAccept()
}
