package auth.flow

/** A sign-in code screen: where the user goes once the code is accepted. */
interface PostLoginView : ConfirmLoginCodeView {
    fun showMainScreen()

    /** Terms wait to be accepted. */
    fun showTermsAccept()

    /** A new password must be set first. */
    fun showPasswordChange()
}
