package dialog

/** The dialog answer listener, imported here under this package. */
typealias DialogListener = dialogs.DialogListener
