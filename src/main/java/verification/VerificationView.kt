package verification

/** A code-entry screen: progress, whether a code can be sent again, a finished request. */
interface VerificationView {
    fun setProgressVisible(value: Boolean)

    fun showResendCode(isEnabled: Boolean)

    fun onRequestFinished() {}
}
