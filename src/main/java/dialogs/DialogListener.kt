package dialogs

/** Hears the answer to a dialog it opened, by the dialog's request code. */
interface DialogListener {
    /** The dialog was confirmed. */
    fun onDialogResult(requestCode: Int) {}

    fun onDialogCancel(requestCode: Int) {}

    /** A dialog asking to end the session was confirmed. */
    fun onLogoutConfirmed(requestCode: Int) {}
}
