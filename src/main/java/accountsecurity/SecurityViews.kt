package accountsecurity

import errors.ErrorInfo
import security.AutoDeleteStatus

/**
 * A screen that shows the account's contacts and two-factor sign-in, opens their editing, and is
 * locked while a change is saved.
 */
interface TwoFactorView {
    fun setEmail(email: String)

    fun setPhone(phone: String)

    /** Contacts may be removed (the account keeps another way to sign in). */
    fun setEditButtonsVisible(visible: Boolean)

    fun setTwoFactorChecked(isChecked: Boolean)

    fun setLocked(locked: Boolean)

    fun hideLoading()

    /** Shows a failure known by its code; the change it stopped did not happen. */
    fun showErrorMessage(error: ErrorInfo) = onRequestError(error)

    fun onRequestStarted()

    fun onRequestFinished()

    fun onRequestError(error: Throwable)

    fun openEmailEdit()

    fun openEmailDeletion()

    fun openPhoneDeletion()

    fun openPhoneVerification()

    fun openChangePassword()

    fun openPinCodeSettings()

    fun openAccountManagement()
}

/** A screen that shows a sessions or auto-deletion change running, and its failure. */
interface EndSessionsView {
    fun onProcessingChanged(showProgress: Boolean, error: Throwable?)
}

/** A screen that shows the auto-deletion period and lets the user pick another. */
interface AutoDeletionView {
    fun showStatusChooser(status: AutoDeleteStatus)

    fun showAutoDeleteStatus(status: AutoDeleteStatus)
}
