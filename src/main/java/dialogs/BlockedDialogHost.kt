package dialogs

import app.navigation.items.AppStatusView

/** A screen that sends the user to the store when this version of the app can't be used. */
interface BlockedDialogHost : AppStatusView {
    fun openOndocApp()

    /** A deprecated version still works: nothing to show. */
    override fun onAppDeprecated() = Unit
}
