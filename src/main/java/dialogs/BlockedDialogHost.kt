package dialogs

/** A screen that can send the user to the store when this app can't be used. */
interface BlockedDialogHost {
    fun openOndocApp()
}
