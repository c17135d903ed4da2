package app.navigation.items

import dialogs.BlockedDialogHost

/** This version can't work with the server: a screen that can sends the user to the store. */
fun AppStatusView.onAppIncompatible() {
    (this as? BlockedDialogHost)?.openOndocApp()
}
